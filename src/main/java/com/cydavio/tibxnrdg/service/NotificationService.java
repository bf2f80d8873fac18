package com.cydavio.tibxnrdg.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melneza.toolbox.Utils.ToolBoxUtils;

/**
 * 通知服务: shows the toolbox notification again (after boot, or on the alarm), then stops.
 */
public class NotificationService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ToolBoxUtils.initIBOXDIR(this);
		YBoxNotificationManager.showCustomizeNotification(this);
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
