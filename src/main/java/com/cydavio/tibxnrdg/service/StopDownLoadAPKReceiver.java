/*
 * Receiver for stop-download broadcasts. It only prints a line to standard output and changes no
 * download state.
 */
package com.cydavio.tibxnrdg.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 停止下载广播接受者
 */
public class StopDownLoadAPKReceiver extends BroadcastReceiver {
	private static String TAG = "StopDownLoadAPKReceiver";

	/**
	 * 收到停止下载广播，仅打印日志
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			System.out.println("download stop");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
