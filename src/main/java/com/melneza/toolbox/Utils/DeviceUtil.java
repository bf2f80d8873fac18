package com.melneza.toolbox.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

public class DeviceUtil {

	/** Closes the notification shade (the "statusbar" service, as the platform names it). */
	public static void collapseStatusBar(Context context) {
		try {
			Object service = context.getSystemService("statusbar");
			String method = Build.VERSION.SDK_INT >= 17 ? "collapsePanels" : "collapse";
			service.getClass().getMethod(method).invoke(service);
		} catch (Exception e) {
			LogHelper.d("DeviceUtil", "collapseStatusBar: " + e);
		}
	}

	/** Size of the files in a folder, in KB. */
	public static long getFileCountSize(File dir) {
		return bytes(dir) / 1024;
	}

	private static long bytes(File dir) {
		long bytes = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				bytes += f.isDirectory() ? bytes(f) : f.length();
			}
		}
		return bytes;
	}

	public static String getLocalLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/** The installed package's info, or null. */
	public static PackageInfo getLocalVersion(String packageName, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getSDKVserionName() {
		return Build.VERSION.RELEASE;
	}

	/** Size of the external storage in KB, -1 when none is mounted. */
	public static long getSdCardCountSize() {
		if (!isSdCardMounted()) {
			return -1;
		}
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return fs.getBlockCountLong() * fs.getBlockSizeLong() / 1024;
	}

	/** Free external storage in KB, -1 when none is mounted. */
	public static long getSdCardHaveSize() {
		if (!isSdCardMounted()) {
			return -1;
		}
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return fs.getAvailableBlocksLong() * fs.getBlockSizeLong() / 1024;
	}

	private static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
