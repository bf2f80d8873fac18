package com.zenvivel.rings.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Answers the ringing call; the call themes run it on an executor thread. From Android 8 the
 * telecom service answers it, before that a press of the headset button does.
 */
public class Plugin implements Runnable {
	private final PhoneService phoneService;

	public Plugin(PhoneService phoneService) {
		this.phoneService = phoneService;
	}

	@Override
	public void run() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				((TelecomManager) phoneService.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
				return;
			}
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON);
				button.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
				phoneService.sendOrderedBroadcast(button, "android.permission.CALL_PRIVILEGED");
			}
		} catch (SecurityException e) {
			Log.e("Plugin", "answer refused", e);
		}
	}
}
