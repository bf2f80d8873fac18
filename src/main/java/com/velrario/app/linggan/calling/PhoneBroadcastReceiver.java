package com.velrario.app.linggan.calling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Screen-off and unlock, which PhoneService listens to; nothing in the app says what to do on them,
 * so they are only logged.
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("PhoneBroadcastReceiver", String.valueOf(intent.getAction()));
	}
}
