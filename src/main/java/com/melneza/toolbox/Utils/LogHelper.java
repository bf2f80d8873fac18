package com.melneza.toolbox.Utils;

import android.util.Log;

/**
 * The SDK's log: debug lines only when FeatureConfig.DEBUG_LOG is on, errors always.
 */
public class LogHelper {

	public static void d(String tag, String msg) {
		if (FeatureConfig.DEBUG_LOG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
