/*
 * Stand-in for the app's update server (update.example), which can't be reached here.
 * It serves the files under a folder (stubs/ by default) at the path of the URL asked for.
 * The app's URLs stay as they are: the JVM's HTTP proxy setting points them here, e.g.
 *   java stubs/update/UpdateServer.java 8097   with the app's JVM on
 *   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8097
 */
package update;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {

	public static void main(String[] args) throws IOException {
		start(new File("stubs"), args.length > 0 ? Integer.parseInt(args[0]) : 8097);
	}

	public static HttpServer start(File root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
