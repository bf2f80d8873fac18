package com.zenvivel.rings.linggan.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenvivel.rings.linggan.base.ActivityCallback;
import com.zenvivel.rings.util.NetworkUtil;

/**
 * Watches the network for the home screen: when the phone is online but not on Wi-Fi, the screen
 * is told (onNoWifi) so it can ask before data is used.
 */
public class WifiMonitor extends BroadcastReceiver {
    private final Activity activity;
    private boolean registered;

    public WifiMonitor(Activity activity) {
        this.activity = activity;
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtil net = new NetworkUtil();
        if (net.isConnected(context) && !net.isWifiConnected(context)) {
            ((ActivityCallback) activity).onNoWifi();
        }
    }

    public void release() {
        if (registered) {
            activity.unregisterReceiver(this);
            registered = false;
        }
    }
}
