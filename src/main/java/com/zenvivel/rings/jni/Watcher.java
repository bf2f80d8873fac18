package com.zenvivel.rings.jni;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells DaemonThread whether one of the app's services runs.
 */
public class Watcher {
	private final Context context;
	private final String serviceClassName;

	public Watcher(Context context, String serviceClassName) {
		this.context = context;
		this.serviceClassName = serviceClassName;
	}

	/** 1 when the service of that class name runs, else 0. */
	public int isServiceRunning() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClassName.equals(info.service.getClassName())) {
				return 1;
			}
		}
		return 0;
	}
}
