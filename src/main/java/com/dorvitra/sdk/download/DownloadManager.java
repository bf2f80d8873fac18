/*
 * Downloads an app's APK into ToolBoxUtils.DOWNDIR with FinalHttp and installs it once complete,
 * reporting progress, pause, success and failure both to an optional DownloadCallBack and as
 * broadcast intents. The public download(ToolBoxVO, int) decides per package whether to install an
 * existing file, pause a running transfer, wait on a pending one, or start a new one. Transfers
 * are tracked in the static mHttpHandlers map keyed by package name, so every instance sees the
 * same handlers. The static mPauseStates map remembers packages whose last attempt stopped, so
 * resuming them does not record a second start statistic.
 */
package com.dorvitra.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.NetworkUtils;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.ToolBoxVO;
import net.tsz.afinal.http.AjaxCallBack;
import android.os.AsyncTask.Status;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.util.HashMap;

public class DownloadManager {
	final public static int TYPE_EXIT_SPLASH = 0;
	final public static String DOWNLOAD_NOTIFCATION_RECEVIER = "com.dorvitra.action.download";
	final public static String DOWNLOAD_PAUSE_NOTIFCATION_RECEVIER = "com.dorvitra.action.download.pause";
	final public static String DOWNLOAD_SUCCESS_NOTIFCATION_RECEVIER = "com.dorvitra.action.download.success";
	final public static String DOWNLOAD_ERROR_NOTIFCATION_RECEVIER = "com.dorvitra.action.download.error";
	final public static String DOWNLOAD_CANCEL_NOTIFCATION_RECEVIER = "com.dorvitra.action.download.cancel";

	public static int STATUS_LOADING = 1;
	public static int STATUS_STOP = 2;

	private FinalHttp mFh;
	private Intent downBroadIntent;
	private Intent finishBroadIntent;
	private Intent errorBroadIntent;
	private Intent pauseBroadIntent;
	File mFile;
	File mFileRename;
	Context context;
	DownloadCallBack mCallback;
	/**
	 * Shared across instances; an entry is added when a transfer starts and removed on a
	 * successful finish, on a size mismatch, or when an existing APK is installed.
	 */
	public static HashMap<String, HttpHandler<File>> mHttpHandlers = new HashMap<String, HttpHandler<File>>();
	/**
	 * True for a package after onFailure, meaning the next onStart is a resume rather than a fresh
	 * start.
	 */
	private static HashMap<String, Boolean> mPauseStates = new HashMap<String, Boolean>();

	public interface DownloadCallBack {
		void onLoading(long count, long current);

		void onFinish();

		void onPause();

		void onFailure();
	}

	public void setCallback(DownloadCallBack callback) {
		this.mCallback = callback;
	}

	public DownloadManager(Context context) {
		this.context = context;
	}

	/**
	 * Installs the app described by toolBoxVO if its APK is already
	 * downloaded, otherwise pauses or starts its download.
	 * 
	 * @param toolBoxVO
	 * @param type
	 *            statistics type, e.g. TYPE_EXIT_SPLASH
	 */
	public void download(ToolBoxVO toolBoxVO, int type) {
		try {
			// Any exception from the lookup or download is caught and printed, so a bad ToolBoxVO
			// never reaches the caller.
			download(toolBoxVO.downloadUrl, toolBoxVO.name,
					toolBoxVO.icon, toolBoxVO.packageName,
					toolBoxVO.versionCode, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void download(String downloadUrl, String title, String iconUrl,
			String pkgName, String version, int type) {
		final String fileNamePath = ToolBoxUtils.DOWNDIR
				+ ToolBoxUtils.getMD5APKName(pkgName, version);
		final File file = new File(fileNamePath);
		// A finished APK on disk short-circuits everything: it is installed directly and reported
		// as finished without touching the network.
		if (file.exists()) {
			sendFinishBroad(title, pkgName);
			new YBOXStatisticsTask(pkgName + "_"
					+ context.getPackageName() + "_exit_splash_install_click",
					context).start();
			PackageUtils.installApp(context, fileNamePath);

			if (mCallback != null) {
				mCallback.onFinish();
			}
		} else if (getDownloadStatus(pkgName) == Status.RUNNING) {
			LogHelper.d("download", title + "下载中");
			pauseDownload(pkgName);
		} else if (getDownloadStatus(pkgName) == Status.PENDING) {
			LogHelper.d("download", title + "PENDING中");
		} else {
			// FINISHED and a null status (no handler registered) both fall through to starting a
			// new transfer.
			if (getDownloadStatus(pkgName) == Status.FINISHED) {
				LogHelper.d("download", title + "FINISHED中");
			}
			try {
				download(downloadUrl, pkgName, version, fileNamePath, title,
						iconUrl, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Status getDownloadStatus(String pkgName) {
		try {
			if (mHttpHandlers != null) {
				// With no handler for the package, get returns null and the resulting exception is
				// swallowed, so callers get null rather than an error.
				return mHttpHandlers.get(pkgName).getStatus();
			}
		} catch (Exception e) {
		}
		return null;
	}

	public void pauseDownload(String pkgName) {
		try {
			if (mHttpHandlers != null) {
				// A missing handler throws here, so neither the pause broadcast nor the callback
				// runs for an unknown package.
				mHttpHandlers.get(pkgName).stop();
				LogHelper.d("download", pkgName + " 暂停");
				sendPauseBroad(pkgName);
				mCallback.onPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendPauseBroad(String pkgName) {
		pauseBroadIntent = new Intent(DOWNLOAD_PAUSE_NOTIFCATION_RECEVIER);
		pauseBroadIntent.putExtra("pkgName", pkgName);
		context.sendBroadcast(pauseBroadIntent);
	}

	final void sendErrorBroad(String pkgName, String errorMsg) {
		errorBroadIntent = new Intent(DOWNLOAD_ERROR_NOTIFCATION_RECEVIER);
		errorBroadIntent.putExtra("pkgName", pkgName);
		errorBroadIntent.putExtra("msg", errorMsg);
		context.sendBroadcast(errorBroadIntent);
	}

	final void sendDownBroad(String pkgName, String title, int count,
			int current) {
		downBroadIntent = new Intent(
				DownloadManager.DOWNLOAD_NOTIFCATION_RECEVIER);
		downBroadIntent.putExtra("pkgName", pkgName);
		downBroadIntent.putExtra("apkName", title);
		downBroadIntent.putExtra("count", count);
		downBroadIntent.putExtra("current", current);
		context.sendBroadcast(downBroadIntent);
	}

	final void sendFinishBroad(String fileFinishName, String pkgName) {
		finishBroadIntent = new Intent(
				DownloadManager.DOWNLOAD_SUCCESS_NOTIFCATION_RECEVIER);
		finishBroadIntent.putExtra(fileFinishName, fileFinishName);
		finishBroadIntent.putExtra("pkgName", pkgName);
		context.sendBroadcast(finishBroadIntent);
		// Dropping the handler makes getDownloadStatus return null afterwards, so a later download
		// call goes to the install or restart branch.
		mHttpHandlers.remove(pkgName);
	}

	public boolean checkIsDownloadThread(String pkgName) {
		try {
			// Checks the service's separate handler map, not mHttpHandlers; a running service
			// transfer for the same package is stopped and true returned.
			if (DownloadService.mHandlerMap.get(pkgName).getStatus() == Status.RUNNING) {
				LogHelper.d("exitsplash download", pkgName + " 已经在下载中");
				DownloadService.mHandlerMap.get(pkgName).stop();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	final private void download(final String downloadUrl, final String pkgName,
			final String version, String fileNamePath, final String title,
			final String iconUrl, final int type) {
		// 网络判断
		if (!NetworkUtils.isNetworkAvaialble(context)) {
			// With no network, only a toast is shown; no callback or broadcast fires.
			Toast.makeText(
					context,
					LayoutResIDUtils.getStringResIDByName(context,
							"yp_netwrok_error"), Toast.LENGTH_LONG).show();
		} else {
			// The transfer writes to a .tmp file and only the completed file gets the .apk name,
			// so a partial file never satisfies the file.exists() check in the router.
			String cacheMD5Name = ToolBoxUtils.getMD5Name(pkgName) + version
					+ ".tmp";
			final String fileNameMd5path = ToolBoxUtils.getMD5Name(pkgName)
					+ version + ".apk";
			final String fileFinishName = ToolBoxUtils.DOWNDIR + fileNameMd5path;
			final String cacheFilePath = ToolBoxUtils.DOWNDIR + cacheMD5Name;

			// Stops any service-side transfer for this package before a new one begins on its
			// files.
			checkIsDownloadThread(pkgName);
			mFh = new FinalHttp();

			// The false flag is passed to FinalHttp.download as its third argument.
			HttpHandler<File> httpHandler = mFh.download(downloadUrl,
					cacheFilePath, false, new AjaxCallBack<File>() {
						long fileCount = 0l;

						public void onStart() {
							// The start statistic is sent only when this is not a resume after an
							// earlier failure or pause.
							if (!Boolean.TRUE.equals(mPauseStates.get(pkgName))) {
								downloadStartStastic(pkgName, type);
							}
							mPauseStates.remove(pkgName);
							isPause = false;
							super.onStart();
						};

						public void onLoading(long count, long current) {
							// Progress with an unknown total (count 0 or less) is ignored
							// entirely, leaving fileCount at 0.
							if (count > 0) {
								mPauseStates.remove(pkgName);
								isPause = false;
								this.fileCount = count;

								if (mCallback != null) {
									mCallback.onLoading(count, current);
								}

								// Byte counts are narrowed to int for the broadcast extras.
								sendDownBroad(pkgName, title, (int) count,
										(int) current);
							}
						};

						public void onFailure(Throwable t, int errorNo, String strMsg) {
							LogHelper.d("download", t.getMessage() + "---"
									+ errorNo + "---" + strMsg);
							// Error number 0 is reported as a pause without an error broadcast;
							// any other number is a failure with a broadcast carrying strMsg.
							if (errorNo == 0) {
								if (mCallback != null) {
									mCallback.onPause();
								}
							} else {
								if (mCallback != null) {
									mCallback.onFailure();
								}
								sendErrorBroad(pkgName, strMsg);
							}
							mPauseStates.put(pkgName, true);
							isPause = true;
						};

						@Override
						public void onSuccess(File t) {
							mFileRename = new File(fileFinishName);
							mFile = new File(cacheFilePath);

							// only complete downloads are renamed and installed
							if (mFile.length() > 0
									&& (this.fileCount <= 0 || mFile.length() == this.fileCount)) {
								mFile.renameTo(mFileRename);
								LogHelper.d("download", title + " 下载完成");

								PackageUtils.installApp(context, fileFinishName);
								sendFinishBroad(title, pkgName);
								downloadFinishStastic(pkgName, type);

								if (mCallback != null) {
									mCallback.onFinish();
								}
							} else {
								if (mCallback != null) {
									mCallback.onFailure();
								}
								sendErrorBroad(pkgName, "file size mismatch");
								mHttpHandlers.remove(pkgName);
							}
							mPauseStates.remove(pkgName);
							isPause = false;
						}
					});
			// Registered after download returns, so status and pause lookups by package name find
			// this handler.
			mHttpHandlers.put(pkgName, httpHandler);
		}
	}

	final void downloadStartStastic(String pkgName, int type) {
		switch (type) {
		case TYPE_EXIT_SPLASH:
			new YBOXStatisticsTask(pkgName + "_" + context.getPackageName()
					+ "_exit_splash_download_start", context).start();
			break;

		}
	}

	final void downloadFinishStastic(String pkgName, int type) {
		switch (type) {
		case TYPE_EXIT_SPLASH:
			new YBOXStatisticsTask(pkgName + "_" + context.getPackageName()
					+ "_exit_splash_download_finish", context).start();
			break;
		}
	}

	/**
	 * Static and shared, so it reflects the most recent callback of whichever download fired last.
	 */
	public static boolean isPause = false;
}
