/*
 * Robolectric tests of the update check from end to end. Each test serves a folder over local
 * HTTP, routes the JVM's HTTP traffic to it through the proxy properties, then starts MainActivity
 * or calls UpdateManager directly. It then pumps the main looper until a dialog, a handler message
 * or a finishing activity appears. The tests go on to click dialog buttons and check the saved
 * APK, the install intent or the notice shown.
 */
package com.valletro.updata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.renmelin.kxx.single9097.MainActivity;
import com.renmelin.kxx.single9097.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	/**
	 * root() writes the version text at this relative path under the served folder, so a request
	 * for this path finds it.
	 */
	private static final String VERSION_FILE = "app/kxx/Method/MobileAppVersion9097.xml";
	/**
	 * Set by serve(). stopServer runs after every test and dereferences it, so each test must
	 * serve something first.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Serves root through the update server's stand-in, the JVM's proxy pointing at it. */
	private void serve(File root) throws Exception {
		// Port 0 lets the system pick a free port, and the port actually bound is read back below.
		// The proxy properties are JVM-wide and never cleared, so each call overwrites the
		// previous ones.
		server = UpdateServer.start(root, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** A folder whose version file is the given text, or none where it is null. */
	private File root(String versionFile) throws Exception {
		// A fresh temp folder per call keeps tests from seeing each other's files. With null, the
		// folder stays empty and the version request gets a 404.
		File root = Files.createTempDirectory("update").toFile();
		if (versionFile != null) {
			File file = new File(root, VERSION_FILE);
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), versionFile);
		}
		return root;
	}

	/**
	 * Polls up to 400 times with 25 ms sleeps, about 10 seconds. It idles the main looper each
	 * round so that messages posted from background work get to run. The final assert fails the
	 * test if the condition never became true.
	 */
	private static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Starts the app against stubs/ and waits for its update dialog. */
	private Activity startToUpdateDialog() throws Exception {
		serve(new File("stubs"));
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The dialog is only shown after the background fetch posts back to the main looper, so an
		// immediate check would find nothing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		return activity;
	}

	/**
	 * Where the download test expects the APK to be written. The decline and no-storage tests
	 * assert that it is absent.
	 */
	private static File savedApk() {
		return new File(Environment.getExternalStorageDirectory(), "KXX_9097/updata/KXX_9097.apk");
	}

	private static void click(int id) {
		// Acts on the most recent dialog, so it only hits the update dialog's buttons while no
		// later dialog has appeared.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void startShowsUpdateLog() throws Exception {
		startToUpdateDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		CharSequence log = ((TextView) dialog.findViewById(R.id.f_update_content)).getText();
		System.out.println("update dialog: " + log);
		assertEquals("1. 修正了若干问题", log.toString());
	}

	/**
	 * Uses a plain Activity so that MainActivity's own check does not also run. It records each
	 * message's what, waits for the first one, then idles once more so that any later message or
	 * dialog lands before the list is returned.
	 */
	private List<Integer> checkWith(String versionFile) throws Exception {
		serve(root(versionFile));
		List<Integer> got = new ArrayList<>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateManager(activity).checkUpdate(new Handler(Looper.getMainLooper(), msg -> got.add(msg.what)));
		waitFor(() -> !got.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		return got;
	}

	@Test
	public void sameVersionTellsCallerAndShowsNothing() throws Exception {
		assertEquals(List.of(1), checkWith("<update><versionCode>1</versionCode><upDateLog>x</upDateLog></update>"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedCheckTellsCaller() throws Exception {
		// A file without versionCode, and then a missing file answered with 404, must each give
		// the same single message as an up-to-date version. Stopping the first server lets
		// checkWith start a second one on a new port.
		assertEquals(List.of(1), checkWith("<update><upDateLog>no code</upDateLog></update>"));
		stopServer();
		assertEquals(List.of(1), checkWith(null));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void declineClosesDialog() throws Exception {
		startToUpdateDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(R.id.f_download_exit);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The same dialog still being the latest shows that declining opened no other dialog.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		assertFalse(savedApk().exists());
	}

	@Test
	public void downloadSavesApkAndAsksInstaller() throws Exception {
		// Storage is marked mounted so the download goes ahead. The test then treats the activity
		// finishing as the sign that the download and install request are done.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = startToUpdateDialog();
		click(R.id.f_download_ok);
		waitFor(activity::isFinishing);
		// Byte-for-byte comparison with the file that the server sends from the stubs folder.
		assertArrayEquals(Files.readAllBytes(new File("stubs/app/kxx/KXX_9097.apk").toPath()),
				Files.readAllBytes(savedApk().toPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(savedApk()), install.getData());
	}

	@Test
	public void noStorageShowsNotice() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity activity = startToUpdateDialog();
		click(R.id.f_download_ok);
		// Concatenating with an empty string turns the dialog message into a String so that equals
		// can compare it with the expected no-SD-card notice.
		waitFor(() -> "当前设备无SD卡，数据无法下载".equals(
				"" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(savedApk().exists());
		assertFalse(activity.isFinishing());
	}
}
