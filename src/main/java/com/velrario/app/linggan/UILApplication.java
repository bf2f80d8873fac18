/*
 * Starts process-wide services and holds static state read by the app's views. onCreate registers
 * the push client only in the main process, installs the push logger in every process, builds the
 * default image options and hands them to the global image loader, and starts one daemon
 * cache-cleanup thread. The static memory and analytics helpers go through instance, so they work
 * only after onCreate has run.
 */
package com.velrario.app.linggan;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Process;

import com.velrario.app.linggan.util.CacheCleanupThread;
import com.zenvivel.rings.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.List;

public class UILApplication extends Application {
	public static final String MI_APP_ID = "YOUR_MI_APP_ID"; // 这里写你申请的小米APP ID
	public static final String MI_APP_KEY = "YOUR_MI_APP_KEY"; // 这里写你申请的小米APP Key

	/**
	 * Read by LingGanScrollView.isAtBottomEdge as the least content height that counts as a bottom
	 * edge.
	 */
	public static int minContentHeight;
	public static final String PACKAGE_NAME = "com.velrario.app.linggan";
	public static boolean pushReady;
	public static boolean DEBUG = DebugFlags.ENABLED;
	/**
	 * Assigned in onCreate; the static helpers below dereference it.
	 */
	public static UILApplication instance = null;
	public static float density = 2.0f;

	private static final String categoryDirPath = Environment
			.getExternalStorageDirectory().getPath() + "/vic/download/category/";
	public CacheCleanupThread cleanupThread;

	public static String getCategoryDirPath() {
		return categoryDirPath;
	}

	public static int syncCounter = 0;
	private static int level = 2;

	public static void setLevel(int level) {
		UILApplication.level = level;
	}

	public static int getLevel() {
		return level;
	}

	@Override
	public void onTerminate() {
		System.out.println("UIL termniate");
		super.onTerminate();
	}

	/**
	 * True only when an entry with this pid is named exactly as the package, which is the default
	 * process name; a process started under any other name gets false.
	 */
	private boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = Process.myPid();
		for (RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		// Only the main process registers for push, so extra processes of the app do not register
		// again; the logger below is installed in every process.
		if (isMainProcess()) {
			MiPushClient.registerPush(this, MI_APP_ID, MI_APP_KEY);
			String regId = MiPushClient.getRegId(this);
			System.out.println("pushlog:regid=" + regId);
		}
		Logger.setLogger(this, new PushCallbackHandler(this));
		super.onCreate();
		instance = this;
		// Built before initImageLoader, which passes this static field as the loader's default
		// options. Images are cached in memory and on disk, decoded as RGB_565 at 2 bytes per
		// pixel, subsampled by an integer factor, and loaded after a 200 ms delay.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.jk507)
				.showImageForEmptyUri(R.drawable.jk507).showImageOnFail(R.drawable.jk507).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).delayBeforeLoading(200).considerExifParams(true).build();
		initImageLoader(getApplicationContext());
		// The null check keeps one cleanup thread per instance; as a daemon it does not hold the
		// VM open.
		if (cleanupThread == null) {
			cleanupThread = new CacheCleanupThread(getApplicationContext());
			cleanupThread.setDaemon(true);
			cleanupThread.start();
		}
	}

	public static DisplayImageOptions displayOptions;

	/**
	 * Caps are 10 * 1024 * 1024 = 10,485,760 bytes of memory cache, 10,000 disk files named by an
	 * MD5 of the URI, and two loader threads; only one decoded size per URI is kept in memory.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.threadPoolSize(2);
		config.memoryCacheSize(10 * 1024 * 1024);
		config.diskCacheFileCount(10000);
		config.defaultDisplayImageOptions(displayOptions);
		ImageLoader.getInstance().init(config.build());
	}

	public static class DebugFlags {
		public static final boolean ENABLED = false;
	}

	/**
	 * getTotalMemory gives kB, so the limit 1024 * 1024 = 1,048,576 kB means under 1 GB of total
	 * RAM, not free RAM, counts as low: 900000 kB is low, 2048000 kB is not.
	 */
	public static boolean isLowMemory() {
		long recent = getTotalMemory();
		if (recent < (1024 * 1024))
			return true;
		else
			return false;
	}

	/**
	 * Bytes of free memory, unlike getTotalMemory, which returns kB.
	 */
	public static long getAvailableMemory() {
		ActivityManager activityManager = (ActivityManager) instance
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		MemoryInfo info = new MemoryInfo();
		activityManager.getMemoryInfo(info);
		return info.availMem;
	}

	/**
	 * Parses the first line of /proc/meminfo, e.g. "MemTotal:  2048000 kB" gives 2048000 (kB). If
	 * the read fails, firstLine stays null and the parse below throws a NullPointerException.
	 */
	public static long getTotalMemory() {

		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine = null;
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(
					new FileReader(memInfoPath), 8);
			firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 获得系统总内存，单位是KB
		return Integer.parseInt(firstLine
				.substring(firstLine.indexOf(':') + 1, firstLine.indexOf('k')).trim());
	}

	public static void recordEvent(String key) {
		MobclickAgent.onEvent(instance.getApplicationContext(), key);
	}

	public static void recordEventWithMap(String key, HashMap<String, String> map) {
		MobclickAgent.onEvent(instance.getApplicationContext(), key, map);
	}

	public static void recordVideoPlay(String vName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("视频名称", vName);
		MobclickAgent.onEvent(instance.getApplicationContext(), "1014", map);
	}
}
