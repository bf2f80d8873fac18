package com.melneza.toolbox.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class PackageUtils {

	public static boolean isAppInstalled(Context context, String packageName) {
		return getVersionCode(context, packageName, -1) != -1;
	}

	/** The installed version of the package, or defValue when it is not installed. */
	public static int getVersionCode(Context context, String packageName, int defValue) {
		if (packageName == null || packageName.length() == 0) {
			return defValue;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return defValue;
		}
	}

	/** This app's own version. */
	public static int getVersionCode(Context context) {
		return getVersionCode(context, context.getPackageName(), 0);
	}

	/** Hands the APK to the system's installer. */
	public static void installApp(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am
				.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/** Opens the package's launcher screen. */
	public static void startupApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
