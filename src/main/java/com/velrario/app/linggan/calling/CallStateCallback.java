package com.velrario.app.linggan.calling;

import android.os.SystemClock;
import android.telecom.Call;

/**
 * The first call's state: connected starts the talk time, disconnected ends it, takes the call
 * notification away and closes the call screen.
 */
public class CallStateCallback extends Call.Callback {
	private final PhoneCallService service;

	public CallStateCallback(PhoneCallService service) {
		this.service = service;
	}

	@Override
	public void onStateChanged(Call call, int state) {
		if (state == Call.STATE_ACTIVE) {
			service.isCallConnected = true;
			if (AppInitializer.connectedAt == 0) {
				AppInitializer.connectedAt = SystemClock.elapsedRealtime();
			}
		} else if (state == Call.STATE_DISCONNECTED) {
			if (AppInitializer.connectedAt != 0) {
				AppInitializer.duration = SystemClock.elapsedRealtime() - AppInitializer.connectedAt;
			}
			AppInitializer.connectedAt = 0;
			AppInitializer.speakerOn = false;
			service.isCallConnected = false;
			service.cancelNotification();
			service.notifyCancelListener();
			if (AppInitializer.callEventListener != null) {
				AppInitializer.callEventListener.onCallEnded();
			}
		}
	}
}
