/*
 * Wraps a context and registers one battery receiver for ACTION_BATTERY_CHANGED; start must come
 * before end, because unregistering a receiver that isn't registered throws.
 */
package com.melneza.toolbox.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class IBatteryManager {
	Context mContext;

	/**
	 * Built with this object, so the receiver reads mContext from here.
	 */
	private BroadcastReceiver batteryChangedReceiver = new BatteryChangedReceiver(
			this);

	public IBatteryManager(Context context) {
		mContext = context;
	}

	public void startBatteryManage() {
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		mContext.registerReceiver(batteryChangedReceiver, intentFilter);
	}

	public void endBatteryManage() {

		mContext.unregisterReceiver(batteryChangedReceiver);

	}

}
