package com.velrario.app.linggan.calling;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.zenvivel.rings.util.CommonFunctions;

/**
 * Ringer and per-number lookups of the call parts.
 */
public class AudioUtil {
	public static void setRingerMode(AudioManager audioManager, int mode) {
		try {
			audioManager.setRingerMode(mode);
		} catch (SecurityException e) {
			// do-not-disturb forbids the change
			Log.e("AudioUtil", "ringer mode", e);
		}
	}

	/** The key of the number's own video: the contact's name ("" when the number is no contact). */
	public static String getSongId(Context context, String phoneNumber) {
		return CommonFunctions.getContactNameFromPhoneNum(context, phoneNumber);
	}
}
