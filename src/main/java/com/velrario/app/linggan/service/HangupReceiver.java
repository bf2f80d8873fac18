package com.velrario.app.linggan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The hang-up broadcast of PhoneService closes the call video activity.
 */
public class HangupReceiver extends BroadcastReceiver {
	private final MeizuAnswerActivity activity;

	public HangupReceiver(MeizuAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
