package com.velrario.app.linggan.calling;

import android.os.Handler;
import android.os.Message;

/**
 * PhoneCallService's delayed start on Android 6: message 0 opens the call screen for the first call.
 */
public class HandlerCallback implements Handler.Callback {
	private final PhoneCallService service;

	public HandlerCallback(PhoneCallService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		CallingManager manager = CallingManager.getInstance(service);
		if (msg.what == 0 && !manager.callList.isEmpty()) {
			service.openCallActivity(manager.callList.get(0));
		}
		return true;
	}
}
