package com.velrario.app.linggan.calling;

import android.content.Context;
import android.media.AudioManager;

/**
 * Whether the phone is already busy in a call or a voice chat, when no call video should cover it.
 */
public class CallStateChecker {
	public static boolean isBusy(Context context) {
		int mode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
		return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
	}
}
