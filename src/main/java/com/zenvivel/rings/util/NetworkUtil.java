package com.zenvivel.rings.util;

import android.content.Context;

/**
 * NetConnectUtil under the names that the music and linggan screens call.
 */
public class NetworkUtil extends NetConnectUtil {
	public boolean isConnected(Context context) {
		return isMobileConnected(context);
	}

	public boolean isNetworkAvailable(Context context) {
		return isMobileConnected(context);
	}

	public boolean isWifiConnected(Context context) {
		return isWifi(context);
	}

	public boolean isMobile(Context context) {
		return isMoblie(context);
	}

	public boolean isMobileNetwork(Context context) {
		return isMoblie(context);
	}
}
