package com.zenvivel.rings.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The call-screen service that CallPhoneReceiver and DaemonThread start.
 */
public class PhoneService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
