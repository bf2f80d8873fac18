package com.velrario.app.linggan.calling;

import android.provider.Settings;

import com.zenvivel.rings.UILApplication;

/**
 * The device's id for the play records: its ANDROID_ID.
 */
public class DeviceIdProvider {
	public static String getDeviceId() {
		if (UILApplication.context == null) {
			return "";
		}
		return Settings.Secure.getString(UILApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
