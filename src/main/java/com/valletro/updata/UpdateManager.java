/*
 * Checks an XML file published on a server for a newer version of the installed app, then
 * downloads the APK to external storage and starts the system installer. checkUpdate fetches on a
 * background thread, stores the result in info and posts message 3 to the internal handler, which
 * compares version codes on the main thread and shows the prompt. Choosing to download opens a
 * progress dialog and starts a second thread that streams the file, posting 1 for progress and 0
 * at end of stream, which triggers installApk. The optional mainHandle receives 1 when the check
 * fails or no update is needed. Construct the manager on the main thread, because the handler
 * field binds to the Looper of the thread that creates it.
 */
package com.valletro.updata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valletro.tools.AppConstans;
import com.renmelin.kxx.single9097.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Implements AppConstans to use the constants unqualified, and OnClickListener to serve both
 * buttons of the custom update dialog.
 */
public class UpdateManager implements AppConstans, OnClickListener {
	/**
	 * 下载信息类
	 */
	public VersionInfo info = null;
	/**
	 * 拦截下载标志
	 */
	private boolean isInterceptDownload = false;
	/**
	 * 进度
	 */
	private int progress = 0;
	/**
	 * 上下文
	 */
	private Activity mContext;
	/**
	 * 进度条
	 */
	private ProgressBar progressBar;
	/**
	 * Set only by checkUpdate(Handler). When the no-argument check is used, it stays null and no
	 * outcome is reported to a caller.
	 */
	private Handler mainHandle;

	private View customView;
	private Dialog updateDialog;

	/**
	 * Needs an Activity rather than a plain Context, because installApk calls finish and the
	 * download thread uses runOnUiThread.
	 */
	public UpdateManager(Activity context) {
		this.mContext = context;
	}

	/**
	 * 检测更新
	 */
	public void checkUpdate() {
		// The fetch runs off the main thread because Android forbids network access on the main
		// thread.
		new Thread() {
			public void run() {
				super.run();

				// info is null when the fetch failed. Message 3 is still sent, and the handler
				// then does nothing.
				info = getVersionInfoFromServer();
				// 发消息到主界面
				handler.sendEmptyMessage(3);

			}
		}.start();
	}

	public void checkUpdate(Handler mainHandle) {
		this.mainHandle = mainHandle;
		new Thread() {
			public void run() {
				super.run();
				info = getVersionInfoFromServer();
				// 发消息到主界面
				handler.sendEmptyMessage(3);
			}
		}.start();
	}

	/**
	 * Returns null on any Exception or Error and sends 1 to mainHandle at that point. Handler case
	 * 3 then skips a null info, so a caller gets exactly one 1 for a failure.
	 */
	private VersionInfo getVersionInfoFromServer() {
		VersionInfo info = null;
		try {
			URL url = new URL(CHECK_UPDATA_DXB);
			if (url != null) {
				HttpURLConnection urlConn = (HttpURLConnection) url
						.openConnection();
				urlConn.setConnectTimeout(TIME_OUT);
				try {
					info = XMLParserUtil.getUpdateInfo(urlConn.getInputStream());
				} finally {
					// Disconnecting in finally releases the connection even when parsing throws.
					// The exception still reaches the catch below.
					urlConn.disconnect();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mainHandle != null) {
				mainHandle.sendEmptyMessage(1);
			}
		} catch (Error e) {
			e.printStackTrace();
			if (mainHandle != null) {
				mainHandle.sendEmptyMessage(1);
			}
		}
		return info;
	}

	/**
	 * Message codes: 0 means the download finished, 1 means progress changed, 3 means version info
	 * is ready. All of them are handled on the thread that created this manager.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:// 切换到主线程更新ui
				progressBar.setVisibility(View.INVISIBLE);
				installApk();
				break;
			case 1:// 更新进度条
				progressBar.setProgress(progress);
				break;
			// The server's versionCode is a string. A non-numeric value makes Integer.valueOf
			// throw, and that is caught below and reported as 1. For example, installed 5 against
			// server "6" shows the dialog, while server "5" sends 1.
			case 3:
				if (info != null) {
					try {
						/* 获取当前软件版本 */
						int versionCode = mContext.getPackageManager()
								.getPackageInfo(
										mContext.getPackageName(),
										PackageManager.GET_CONFIGURATIONS).versionCode;
						/* 判断是否需要更新 */
						if (versionCode < Integer.valueOf(info.versionCode)) {
							showCustomUpdateDialog();
						} else {
							if (mainHandle != null) {
								mainHandle.sendEmptyMessage(1);
							}
						}
					} catch (Error e) {
						e.printStackTrace();
						if (mainHandle != null) {
							mainHandle.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (mainHandle != null) {
							mainHandle.sendEmptyMessage(1);
						}
					}
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * A stock AlertDialog version of the prompt, with the same download action as
	 * showCustomUpdateDialog.
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("开心学最新版");
		builder.setMessage(info.upDateLog);

		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.create().show();
	}

	/**
	 * Registers this manager as listener for both buttons, so onClick tells them apart by view id.
	 * The server's update log is shown as the body text.
	 */
	private void showCustomUpdateDialog() {
		customView = LayoutInflater.from(mContext).inflate(
				R.layout.f_download_dialog, null);
		TextView f_download_ok = customView
				.findViewById(R.id.f_download_ok);
		f_download_ok.setOnClickListener(this);
		TextView f_download_exit = customView
				.findViewById(R.id.f_download_exit);
		f_download_exit.setOnClickListener(this);
		TextView f_update_content = customView
				.findViewById(R.id.f_update_content);
		f_update_content.setText(info.upDateLog);
		updateDialog = new Dialog(mContext, R.style.Dialog);
		updateDialog.setContentView(customView);
		updateDialog.show();
	}

	/**
	 * 下载apk
	 */
	public void showDownloadDialog() {
		// 创建一个构造器
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("下载中...");
		// 创建视图
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_prgress,
				null);
		// Assigned before the download thread starts, which handler cases 0 and 1 rely on.
		progressBar = v.findViewById(R.id.pb_update_progress);

		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The loop checks this flag after each write. Cancelling therefore stops without
				// sending 0, so nothing is installed and the partial file stays on disk.
				isInterceptDownload = true;
			}
		});
		builder.create().show();
		// 下载apk
		downloadApk();

	}

	private void downloadApk() {
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	/* 从服务器下载apk */
	private Runnable downApkRunnable = new Runnable() {

		@Override
		public void run() {
			// When storage is not mounted, the notice is built on the UI thread, because dialogs
			// must be created there. The progress dialog stays open.
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

						builder.setTitle("提示");
						builder.setMessage("当前设备无SD卡，数据无法下载");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.show();
					}
				});
			} else {
				try {
					URL url = new URL(info.downloadURL);

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// Used as the divisor for progress. For example, with 4096 bytes and 1024 read
					// so far, the float division gives 0.25 and progress becomes 25. Integer
					// division would stay at 0 until the end.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ UPDATA_PATH);
					if (!file.exists()) {
						file.mkdirs();
					}
					String apkFile = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ UPDATA_PATH + "/" + info.apkName;

					File ApkFile = new File(apkFile);
					FileOutputStream fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte buf[] = new byte[1024];

					do {
						int numread = is.read(buf);
						count += numread;
						// 更新进度
						progress = (int) (((float) count / length) * 100);
						handler.sendEmptyMessage(1);
						// read returns -1 at end of stream. Message 0 then makes the handler hide
						// the bar and launch the installer.
						if (numread <= 0) {

							handler.sendEmptyMessage(0);// 更新UI
							break;
						}
						fos.write(buf, 0, numread);
					} while (!isInterceptDownload);// 点击取消就停止下载.
					fos.close();
					is.close();

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * 安装apk文件
	 */
	private void installApk() {

		// Rebuilt exactly as in the download thread, so it points at the file that was just
		// written.
		File apkfile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ UPDATA_PATH + "/" + info.apkName);
		if (!apkfile.exists()) {
			return;
		}

		// A file Uri with the package-archive MIME type opens the system installer, and the
		// current Activity is then finished.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
		mContext.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The download starts before the prompt is dismissed. Exit only closes the prompt.
		case R.id.f_download_ok:
			showDownloadDialog();
			updateDialog.dismiss();
			break;
		case R.id.f_download_exit:
			updateDialog.dismiss();
			break;

		}

	}

}
