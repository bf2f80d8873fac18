/*
 * Starts NotificationService through an explicit intent when a broadcast with action
 * yp.alarm.action arrives. The delayed-download action is recognised but does nothing, and any
 * other action is ignored.
 */
package com.cydavio.tibxnrdg.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 闹钟提醒广播接受者
 */
public class AlarmReceiver extends BroadcastReceiver {
	/** 延迟下载广播的Action */
	public static String ACTION_DELAY_DL = "com.yp.ibox.action.dldl";
	public static String URL_SEPARATOR = ",";

	/**
	 * 收到闹钟的广播，则启动通知服务
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("yp.alarm.action")) {
			Intent i = new Intent();
			i.setClass(context, NotificationService.class);
			context.startService(i);
		}else if(intent.getAction().equals(ACTION_DELAY_DL)){
			// 延迟下载广播不做处理
		}
	}
}
