/*
 * Runs one APK download at a time as a started service, shows its progress in a single ongoing
 * notification and installs the file when it completes. onStartCommand checks storage, then
 * download reads the request extras, skips a package that is already downloading, and starts a
 * FinalHttp transfer into a temporary file. The transfer's callbacks store progress in fields and
 * post numbered messages to the handler, which redraws the notification, sends broadcasts and
 * shows toasts. The notification's delete and retry buttons start this same service again with
 * extras that lead to the cancel path or a fresh download. Static fields share the running state
 * and the per-package handlers across instances in the process.
 */
package com.dorvitra.sdk.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.DeviceUtil;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import net.tsz.afinal.http.AjaxCallBack;
import android.os.AsyncTask;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;
import com.cydavio.tibxnrdg.service.YBoxNotificationManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

/**
 * onStartCommand is overridden without calling super, so IntentService's worker queue is never fed
 * and all work starts on the main thread from onStartCommand.
 */
public class DownLoadAPKNotifcationService extends IntentService {

	/**
	 * Left empty because requests never reach the IntentService queue; see onStartCommand.
	 */
	protected void onHandleIntent(Intent intent) {
	}

	/**
	 * Static and set true by the first progress callback with a known size. While it is true, any
	 * request without the isDelDowningFile extra is turned away by download.
	 */
	public static boolean isDownLoading = false;


	NotificationManager mNotiManager;
	NotificationCompat.Builder mBuilder;
	Notification mNotification;
	RemoteViews remoteView;

	/**
	 * Fixed notification id, so every progress, finish and error update replaces the same
	 * notification and only one download is shown at a time.
	 */
	public static int downID = 1;

	File mFile,mFileRename;

	/**
	 * Total size and bytes received as last reported to onLoading. They feed the progress bar and
	 * the free-space check in onStartCommand, and they start at zero in a new service instance.
	 */
	long mCount, mCurrent;

	Intent downBroadIntent, stopBroadIntent,errorbroadIntent;

	/**
	 * Handler of the most recently started transfer. onStart copies it into mHttpHandlers under
	 * the current package.
	 */
	public static HttpHandler<File> mHttpHandler;
	
	/**
	 * Static so that the transfer callbacks see a cancel request made by a later intent. It
	 * suppresses progress updates and turns a failure into a cancel broadcast instead of an error.
	 */
	public static boolean isDelDowningFile = false;

	/**
	 * Running transfers keyed by package name. Used to reject duplicate downloads and to stop a
	 * transfer on delete. Entries are removed on success or delete, but not on failure.
	 */
	public static HashMap<String, HttpHandler<File>> mHttpHandlers = new HashMap<String, HttpHandler<File>>();
	
	public static String TAG = DownLoadAPKNotifcationService.class.getSimpleName();

	public String mApkName;
	public String mUrl;
	public String mPath;
	public String mTmpPath = "";
	String mPkg;
	public String mVersionCode;
	private boolean isFromNotifcation = false;
	private boolean isFrame = false;
	private boolean isMustApp = false;
	public String errorMsg = "";
	public boolean isFromSplashClick = false;//是否来自开屏和启动Dialog上的点击
	public boolean isFromExitSplashClick = false;//是否来自退出Dialog上的点击
	public boolean isFromBannerClick = false;//是否来自滚动Banner的点击
	
	public long refTime;

	private FinalHttp mFh = new FinalHttp();

	public DownLoadAPKNotifcationService() {
		super("download apk");
	}

	/**
	 * Returns true only when the APK already exists at the given path or a transfer was started.
	 * Every early exit and every caught exception returns false, and exceptions also raise the
	 * error notification through message 3.
	 */
	private boolean download(Intent intent) {
		try {
			// A delete request is let through even while a download runs, so the user can always
			// cancel.
			if (isDownLoading && !intent.getBooleanExtra("isDelDowningFile", false)) {//一次只下载一个，不覆盖正在下载的应用
				return false;
			}
			mUrl = intent.getStringExtra("url");
			mPath = intent.getStringExtra("path");
			mApkName = intent.getStringExtra("apkName");
			isMustApp = intent.getBooleanExtra("isMustApp", false);
			mPkg = intent.getStringExtra("pkg");
			isFromNotifcation = intent.getBooleanExtra("isFromNotifcation", false);
			isFromSplashClick = intent.getBooleanExtra("isFromSplashClick", false);
			isFromBannerClick = intent.getBooleanExtra("isFromBannerClick", false);
			isFromExitSplashClick = intent.getBooleanExtra("isFromExitSplashClick", false);
			isFrame = intent.getBooleanExtra("isFrame", false);
			mVersionCode = intent.getStringExtra("versionCode");

			// A delete intent carries only pkg and versionCode, so the fields read above come out
			// null except those two. Message 5 then uses mPkg and mVersionCode to find the handler
			// and the temp file.
			isDelDowningFile = intent.getBooleanExtra("isDelDowningFile", false);

			if (isDelDowningFile) {
				handler.sendEmptyMessage(5);
				return false;
			}

			// getDownloadStatus returns null for a package with no handler, so only a package
			// whose transfer is still RUNNING is skipped.
			if (getDownloadStatus(mPkg) == AsyncTask.Status.RUNNING) {//正在下载不要重复
				LogHelper.d(TAG, mPkg + " 正在下载中");
				return false;
			}

			ToolBoxUtils.initIBOXDIR(getApplicationContext());

			// The temp and final names share the package hash and the version code. For example,
			// versionCode "12" gives <hash>12.tmp while loading and <hash>12.apk once complete. A
			// new version of the same package therefore never reuses an old partial file.
			String tmpName = ToolBoxUtils.getMD5Name(mPkg) + mVersionCode + ".tmp";
			String apkFileName = ToolBoxUtils.getMD5Name(mPkg) + mVersionCode + ".apk";
			final String newPath = ToolBoxUtils.DOWNDIR + apkFileName;
			final String tmpPath = ToolBoxUtils.DOWNDIR + tmpName;


            // The existence check uses the caller's path, not newPath under DOWNDIR. When that
            // file is present, it is installed at once and the service stops without any network
            // access.
            mFile = new File(mPath);

            if (mFile.exists()) {

					PackageUtils.installApp(getApplicationContext(), mPath);
					mNotiManager.cancel(downID);
					stopSelf();
                    return true;
            }
			// The false argument is passed as FinalHttp's resume flag, so each transfer writes
			// tmpPath from the start.
			mHttpHandler = mFh.download(mUrl, tmpPath, false, new AjaxCallBack() {
				
				long fileCount = 0;
				
				// Lets the start statistic fire once per transfer, on the first progress callback
				// that reports a known size.
				boolean startDownload =false;

				@Override
				public void onStart() {
					mBuilder.setContentTitle(mApkName);
					mHttpHandlers.put(mPkg, mHttpHandler);
				}

				@Override
				public void onLoading(long count, long current) {
					// Callbacks with an unknown size (count 0) or arriving after a cancel request
					// do not touch the notification or the shared state.
					if (count > 0 && !isDelDowningFile) {
						
						if(!startDownload){
							downStartStatistic();
							startDownload = true;
						}
						
						fileCount = count;
						
						mCount = count;
						mCurrent = current;
						isDownLoading = true;
						handler.sendEmptyMessage(1);

					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Cleared on both branches so that a new request is accepted afterwards.
					isDownLoading = false;

					if (isDelDowningFile) {
						sendDelDownBroadcase();
					} else {
						errorMsg = getString(LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "yp_network_unusual"));
						LogHelper.d(TAG, mPkg + "下载错误!错误编号:" + errorNo + " 错误内容:" + strMsg);
						handler.sendEmptyMessage(3);
					}

				}

				@Override
				public void onSuccess(Object t) {
					
					mFileRename = new File(newPath);
					mFile = new File(tmpPath);

					// The temp file counts as complete only if it is non-empty and, when a size
					// was reported, matches it exactly. For example, fileCount 5000 with a
					// 4800-byte file goes to the error branch. A size of 0 is accepted when no
					// size was ever reported.
					if (mFile.length() > 0 && (fileCount <= 0 || mFile.length() == fileCount)) {

						// Renamed before install so the installer gets the .apk name. The result
						// of renameTo is not checked.
						mFile.renameTo(mFileRename);

						LogHelper.d(TAG, mPkg + " 下载完成");

						PackageUtils.installApp(getApplicationContext(), newPath);

						handler.sendEmptyMessage(2);
						
						downFinishStatistic();
						mHttpHandlers.remove(mPkg);
					} else {
						errorMsg = getString(LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "yp_network_unusual"));
						handler.sendEmptyMessage(3);
					}
					// Cleared after both outcomes so that the next request is accepted.
					isDownLoading = false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			errorMsg = getString(LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "yp_network_unusual"));
			handler.sendEmptyMessage(3);
			return false;
		}

		return true;
	}

	/**
	 * Returns null when the map holds no handler for pkg, because the NullPointerException from
	 * get(pkg).getStatus() is swallowed. Callers must compare against a status rather than
	 * dereference the result.
	 */
	public AsyncTask.Status getDownloadStatus(String pkg) {
		try {
			if (mHttpHandlers != null) {
				return mHttpHandlers.get(pkg).getStatus();
			}
		} catch (Exception e) {}
		return null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Builds the first ongoing notification. mCount and mCurrent are still zero in a new
		// instance, so the bar starts at 0 of 0. The delete button is shown and the retry button
		// is hidden.
		remoteView = new RemoteViews(getPackageName(), LayoutResIDUtils.getLayoutResIDByName(this, "yp_custom_download_notification"));
		mBuilder = new NotificationCompat.Builder(this);

		remoteView.setProgressBar(LayoutResIDUtils.getIdResIDByName(this, "progress"), (int) mCount, (int) mCurrent, false);
		remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(this, "del_img"), View.VISIBLE);
		remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(this, "retry_btn"), View.GONE);
		remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(this, "progress"), View.VISIBLE);
		remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(this, "content_txt"), View.GONE);

		remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(this, "title"), getString(LayoutResIDUtils.getStringResIDByName(this, "yp_downloading")));

		mBuilder.setAutoCancel(false);

		mBuilder.setContent(remoteView);
		// mPkg is still null here, so this first delete intent carries no package. Message 5 then
		// finds no handler, and delCurrentDownloadFile skips deleting the file and stopping the
		// service.
		setDelDownPendingIntent();
		mBuilder.setSmallIcon(LayoutResIDUtils.getDrawableResIDByName(this, "down"));

		mNotiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Below API 14, a legacy Notification is built by hand, with the custom view and a launch
		// intent, instead of going through the support builder.
		if (Build.VERSION.SDK_INT < 14) {
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, ToolBoxUtils.getLaunchIntent(getApplicationContext()), 0);
			Notification notification = new Notification(LayoutResIDUtils.getDrawableResIDByName(this, "down"), getString(LayoutResIDUtils.getStringResIDByName(this, "app_name")), System.currentTimeMillis());
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.contentView = remoteView;
			notification.contentIntent = pIntent;
			mNotiManager.notify(downID, notification);
		} else {
			mNotification = mBuilder.build();
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			mNotiManager.notify(downID, mNotification);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		ToolBoxUtils.initIBOXDIR(getApplicationContext());

		// A size of -1 is treated as no SD card. Both error branches show the error notification
		// and stop the service without downloading.
		if (DeviceUtil.getSdCardHaveSize() == -1) {
			errorMsg = getString(LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "yp_no_sd_card"));
			handler.sendEmptyMessage(3);
			stopSelf();
		} else if (DeviceUtil.getSdCardHaveSize() < mCount / 1024) {
			errorMsg = getString(LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "yp_short_of_store"));
			handler.sendEmptyMessage(3);
			stopSelf();
		} else {
			download(intent);
		}

		// Not sticky, so the system does not restart the service with a null intent after killing
		// it.
		return START_NOT_STICKY;
	}

	/**
	 * Runs on the main thread from message 5. It stops and forgets the transfer, removes the
	 * notification, deletes the temp file named from the delete intent's pkg and versionCode, then
	 * stops the service.
	 */
	final void delCurrentDownloadFile() {

		HttpHandler<File> delHandler = mHttpHandlers.remove(mPkg);
		if (delHandler != null) {
			delHandler.stop();
		}
		mNotiManager.cancel(downID);

		if (!TextUtils.isEmpty(mPkg)) {

			String tmpName = ToolBoxUtils.getMD5Name(mPkg) + mVersionCode + ".tmp";

			File tmp = new File(ToolBoxUtils.DOWNDIR+tmpName);
			tmp.delete();

			stopSelf();
		}

	}

	/**
	 * Rebuilds the notification as a failure: the bar is hidden, errorMsg is shown, and the retry
	 * and delete buttons are both active. Below API 14, nothing is posted here.
	 */
	final void showErrorNotifcation() {

		remoteView = new RemoteViews(getPackageName(), LayoutResIDUtils.getLayoutResIDByName(getApplicationContext(), "yp_custom_download_notification"));
		remoteView.setProgressBar(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "progress"), (int) mCount, (int) mCurrent, false);
		remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "title"), mApkName + " 下载失败");
		remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "progress"), View.GONE);
		remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "content_txt"), View.VISIBLE);
		remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "content_txt"), errorMsg);
		
		remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "retry_btn"), View.VISIBLE);
		remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "del_img"), View.VISIBLE);

		setDelDownPendingIntent();
		setRetryDownPendingIntent();
		mBuilder.setAutoCancel(false);
		mBuilder.setContent(remoteView);
		
		if (Build.VERSION.SDK_INT >= 14) {
			mNotification = mBuilder.build();
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			mNotiManager.notify(downID, mNotification);
		}
	}

	/**
	 * Both sizes are sent as 100 so that a receiver computing downloaded/total reads the download
	 * as complete.
	 */
	final void sendFinishBroadcase() {
		downBroadIntent = new Intent("com.notifcation.action.download");
		downBroadIntent.putExtra("apkName", mApkName);
		downBroadIntent.putExtra("fileSize", 100l);
		downBroadIntent.putExtra("downLoadFileSize", 100l);
		sendBroadcast(downBroadIntent);
		
	}
	
	final void sendDelDownBroadcase() {
		stopBroadIntent = new Intent("com.notifcation.action.cancel");
		sendBroadcast(stopBroadIntent);
	}
	
	final void sendErrorDownBroadcase() {
		errorbroadIntent = new Intent("com.notifcation.action.error");
		errorbroadIntent.putExtra("name", mApkName);
		sendBroadcast(errorbroadIntent);
	}

	/**
	 * Request code 2 with FLAG_UPDATE_CURRENT keeps one delete PendingIntent whose extras are
	 * replaced on each redraw. It therefore always targets the latest mPkg and mVersionCode.
	 */
	final void setDelDownPendingIntent() {
		Intent delIntent = new Intent(this, DownLoadAPKNotifcationService.class);
		delIntent.putExtra("isDelDowningFile", true);
		delIntent.putExtra("pkg", mPkg);
		delIntent.putExtra("versionCode", mVersionCode);
		PendingIntent delPendingIntent = PendingIntent.getService(getApplicationContext(), 2, delIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "del_img"), delPendingIntent);
	}

	/**
	 * Request code 1 keeps the retry intent apart from the delete one. The splash, banner and
	 * frame flags are not copied, so a retried download reports its statistics under the must-app
	 * or default keys.
	 */
	private void setRetryDownPendingIntent() {
		Intent delIntent = new Intent(this, DownLoadAPKNotifcationService.class);
		delIntent.putExtra("url", mUrl);
		delIntent.putExtra("path", mPath);
		delIntent.putExtra("apkName", mApkName);
		delIntent.putExtra("isMustApp", isMustApp);
		delIntent.putExtra("pkg", mPkg);
		delIntent.putExtra("versionCode", mVersionCode);
		delIntent.putExtra("isFromNotifcation", isFromNotifcation);
		PendingIntent delPendingIntent = PendingIntent.getService(getApplicationContext(), 1, delIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "retry_btn"), delPendingIntent);
	}
	
	/**
	 * The branches are checked in a fixed order, and the first true flag wins. For example, with
	 * both isFrame and isMustApp set, the key is pkg + "_" + host package +
	 * "_frame_download_start_num". Splash clicks go to MobclickAgent; every other case starts a
	 * YBOXStatisticsTask.
	 */
	public void downStartStatistic(){
		if(isFromSplashClick){
			LogHelper.d("Statistics", "glitter_apps_download_start") ;
			MobclickAgent.onEvent(getApplicationContext(), "glitter_apps_download_start") ;
		}else if(isFromExitSplashClick){
			new YBOXStatisticsTask(mPkg+"_"+getPackageName()+"_exit_splash_download_start",getApplicationContext()).start();
		}else if(isFromBannerClick){
			new YBOXStatisticsTask(mPkg+"_"+getPackageName()+"_ibox_scroll_banner_download_start",getApplicationContext()).start();
		}else if(isFrame){
			new YBOXStatisticsTask(mPkg+"_"+getPackageName()+"_frame_download_start_num",getApplicationContext()).start();
		}else if(isMustApp){
			new YBOXStatisticsTask(mPkg+"_"+getPackageName()+"_"+(isFromNotifcation ? "notifcation_zenvivel_download_start_num" : "ibox_zenvivel_download_start_num"),getApplicationContext()).start();
		}else{ 
			new YBOXStatisticsTask(mPkg+"_"+getPackageName()+"_"+(isFromNotifcation ? "notifcation_apps_download_start_num" : "ibox_apps_download_start_num"),getApplicationContext()).start();
		}
		
	}
	
	/**
	 * Uses the same priority order and key scheme as downStartStatistic, with finish in place of
	 * start, so start and finish counts pair up per source.
	 */
	public void downFinishStatistic(){
		if(isFromSplashClick){
			LogHelper.d("Statistics", "glitter_apps_download_finish") ;
			MobclickAgent.onEvent(getApplicationContext(), "glitter_apps_download_finish") ;
		}else if(isFromExitSplashClick){
			new YBOXStatisticsTask(mPkg+"_"+getPackageName()+"_exit_splash_download_finish",getApplicationContext()).start();
		}else if(isFromBannerClick){
			new YBOXStatisticsTask(mPkg+"_"+getPackageName()+"_ibox_scroll_banner_download_finish",getApplicationContext()).start();
		}else if(isFrame){
			new YBOXStatisticsTask(mPkg+"_"+getPackageName()+"_frame_download_finish_num",getApplicationContext()).start();
		}else if(isMustApp){
			new YBOXStatisticsTask(mPkg+"_"+getPackageName()+"_"+(isFromNotifcation ? "notifcation_zenvivel_download_finish_num" : "ibox_zenvivel_download_finish_num"),getApplicationContext()).start();
		}
		else{ 
			new YBOXStatisticsTask(mPkg+"_"+getPackageName()+"_"+(isFromNotifcation ? "notifcation_apps_download_finish_num" : "ibox_apps_download_finish_num"),getApplicationContext()).start();
		}
		
	}

	/**
	 * Created on the main thread with the service, so every message runs on the main looper.
	 * Codes: 1 is progress, 2 is completion, 3 is failure, 4 is a loading toast, and 5 is cancel.
	 */
	Handler handler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {

			switch (msg.what) {
				case 1: {// 下载过程 更新UI
					{

						// A fresh RemoteViews is built for each update, so each notify carries
						// only this state and no earlier actions.
						remoteView = new RemoteViews(getPackageName(), LayoutResIDUtils.getLayoutResIDByName(getApplicationContext(), "yp_custom_download_notification"));
						remoteView.setProgressBar(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "progress"), (int) mCount, (int) mCurrent, false);
						remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "retry_btn"), View.GONE);
						remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "title"), mApkName + " "  + getString(LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "yp_downloading")));
					
						setDelDownPendingIntent();
						
						if (Build.VERSION.SDK_INT < 14) {
							PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, ToolBoxUtils.getLaunchIntent(getApplicationContext()), 0);
							Notification notification = new Notification(LayoutResIDUtils.getDrawableResIDByName(getApplicationContext(), "yp_btn_toolbox"), getString(LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "app_name")), System.currentTimeMillis());
							notification.flags = Notification.FLAG_ONGOING_EVENT;
							notification.contentView = remoteView;
							notification.contentIntent = pIntent;
							mNotiManager.notify(downID, notification);
						} else {
							mBuilder.setAutoCancel(false);
							mBuilder.setContent(remoteView);
							mNotification = mBuilder.build();
							mNotification.flags = Notification.FLAG_ONGOING_EVENT;
							mNotiManager.notify(downID, mNotification);
						}

						// Each progress step is also broadcast with the raw total and the bytes
						// received.
						downBroadIntent = new Intent("com.notifcation.action.download");
						downBroadIntent.putExtra("apkName", mApkName);
						downBroadIntent.putExtra("fileSize", mCount);
						downBroadIntent.putExtra("downLoadFileSize", mCurrent);
						sendBroadcast(downBroadIntent);

					}
					break;
				}
				case 2://下载完成 更新Installer
					
					remoteView = new RemoteViews(getPackageName(), LayoutResIDUtils.getLayoutResIDByName(getApplicationContext(), "yp_custom_download_notification"));
					remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "title"), mApkName);
					remoteView.setTextViewText(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "content_txt"), getString(LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "yp_ok_for_install")));
					remoteView.setProgressBar(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "progress"), 100, 100, false);
					remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "progress"), View.GONE);
					remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "content_txt"), View.VISIBLE);
					remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "del_img"), View.INVISIBLE);
					remoteView.setViewVisibility(LayoutResIDUtils.getIdResIDByName(getApplicationContext(), "retry_btn"), View.GONE);

					mBuilder.setContent(remoteView);
					
					
					// The first notify marks the notification auto-cancel. Later in this case it
					// is posted again from the builder with an install intent.
					if (Build.VERSION.SDK_INT < 14) {
						PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, ToolBoxUtils.getLaunchIntent(getApplicationContext()), 0);
						Notification notification = new Notification(LayoutResIDUtils.getDrawableResIDByName(getApplicationContext(), "yp_btn_toolbox"), getString(LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "app_name")), System.currentTimeMillis());
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						notification.contentView = remoteView;
						notification.contentIntent = pIntent;
						mNotiManager.notify(downID, notification);
					} else {
						mNotification = mBuilder.build();
						mNotification.flags = Notification.FLAG_AUTO_CANCEL;
						mNotiManager.notify(downID, mNotification);
					}
					
					Toast.makeText(getApplicationContext(), getString(LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "yp_ok_for_install")), Toast.LENGTH_LONG).show();

					sendFinishBroadcase();
					
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// Points at mPath, the caller's path, rather than the renamed file under
					// DOWNDIR.
					intent.setDataAndType(Uri.parse("file://" + mPath), "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(pi);
					mBuilder.setAutoCancel(true);
					// Reposts the same id, so the tap-to-install notification replaces the one
					// just shown.
					mNotiManager.notify(downID, mBuilder.build());
					
					YBoxNotificationManager.showCustomizeNotification(getApplicationContext());
					
					
					break;
				case 3://下载出错
					sendErrorDownBroadcase();
					Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
					// Runs after the error broadcast and toast. For a failure during
					// onStartCommand, this redraw uses whatever mApkName and mPkg the instance
					// already holds.
					showErrorNotifcation();
					
					break;

				case 4://为您下载中 TOAST
					Toast.makeText(getApplicationContext(), LayoutResIDUtils.getStringResIDByName(getApplicationContext(), "yp_loading"), Toast.LENGTH_LONG).show();
					break;
				case 5:

					// Cleared before cleanup so that a new download request is accepted right
					// after a cancel.
					isDownLoading = false;
					delCurrentDownloadFile();
					break;
				
			}

		}

	};

}
