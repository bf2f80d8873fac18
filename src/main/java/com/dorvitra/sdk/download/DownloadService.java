/*
 * Android service that holds the static mHandlerMap of per-package HttpHandlers, which
 * DownloadManager reads to find and stop transfers the service owns. stopDownloadForPkg stores a
 * callback in the static mCallback and then stops the package's handler. Static helpers build
 * MD5-based APK and cache file names, and checkDownloaded tests whether the APK already exists
 * under DOWNDIR. onBind returns null, so the service is only started, never bound.
 */
package com.dorvitra.sdk.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melneza.toolbox.Utils.LogHelper;
import com.melneza.toolbox.Utils.MD5;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.ToolBoxVO;
import android.os.AsyncTask.Status;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadService extends Service {
	private FinalHttp mFh;
	private ArrayList<ToolBoxVO> autoCacheList;
	private ArrayList<ToolBoxVO> failureCacheList;
	private File mFileRename;
	private File mFile;
	final static public String DOWNLOAD_CACHE_SUFFIX = ".bat";
	public static HttpHandler<File> mHttpHandler;
	public static CallBack mCallback;
	/**
	 * Keyed by package name and shared statically, so other classes can query and stop a transfer
	 * without a reference to the service.
	 */
	public static HashMap<String, HttpHandler<File>> mHandlerMap = new HashMap<String, HttpHandler<File>>();
	public static int mRetryCount = 0;

	public interface CallBack {
		void stop();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		failureCacheList = new ArrayList<ToolBoxVO>();
		mRetryCount = 0;
		super.onCreate();
	}

	public static void stopDownloadForPkg(String pkgName,
			CallBack callback) {
		try {
			if (mHandlerMap != null) {
				mCallback = callback;
				// An unknown package makes get return null; the exception is caught and printed,
				// but mCallback has already been replaced.
				mHandlerMap.get(pkgName).stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A restart with a null intent carries no download request, so the service stops
			// itself.
			if (intent == null) {
				stopSelf();
				return super.onStartCommand(intent, flags, startId);
			}
			String downloadUrl = intent.getStringExtra("url");
			String pkgName = intent.getStringExtra("pkgName");
			String version = intent.getStringExtra("versionCode");
			int serviceType = intent.getIntExtra("serviceType", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	public Status getDownloadStatus(String pkgName) {
		try {
			if (mHandlerMap != null) {
				// Returns null both for an unknown package and when the lookup throws.
				return mHandlerMap.get(pkgName).getStatus();
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getMD5APKName(String pkgName, String version) {
		// Names are the package's MD5 digest followed by the version string, so each package and
		// version pair maps to one APK name.
		return MD5.getMessageDigest(pkgName.getBytes()) + version + ".apk";
	}
	
	public static String getMD5APKCacheName(String pkgName, String version) {
		return MD5.getMessageDigest(pkgName.getBytes()) + version + ".bat";
	}

	public boolean checkDownloaded(String pkgName, String version) {
		try {
			String apkName = getMD5APKName(pkgName, version);
			File apkFile = new File(ToolBoxUtils.DOWNDIR + apkName);
			if (apkFile.exists()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onDestroy() {
		LogHelper.d("DownloadService", "预下载服务结束");
		super.onDestroy();
	}
}
