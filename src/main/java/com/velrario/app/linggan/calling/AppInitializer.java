package com.velrario.app.linggan.calling;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the call parts share: the in-call flag (set once the app has served a call as the dialer;
 * the overlay service then stands aside), the current call's facts for its play record, the
 * bubble's place, the audio route and the listeners of the call screen and the bubble.
 */
public class AppInitializer {
	/** Calls seen so far; the play record's id. */
	public static int number;
	/** CALL_IN or CALL_OUT: the direction of the current call. */
	public static String callTag;
	/** The talk time of the last call, in ms. */
	public static long duration;
	/** When the current call was connected (SystemClock.elapsedRealtime), 0 before. */
	static long connectedAt;
	static boolean speakerOn;
	public static int floatingX;
	public static int floatingY;
	static CallEventListener callEventListener;
	static FloatingEventListener floatingEventListener;

	public interface CallEventListener {
		void onCallEnded();
	}

	public interface FloatingEventListener {
		void onTimeChanged(String time);
	}

	public static void setCallEventListener(CallEventListener listener) {
		callEventListener = listener;
	}

	public static void setFloatingEventListener(FloatingEventListener listener) {
		floatingEventListener = listener;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
	}

	public static boolean hasInCall(Context context) {
		return preferences(context).getBoolean("haveInCall", false);
	}

	/** The same stored flag as hasInCall: the overlay service reads it under this name. */
	public static boolean isInCall(Context context) {
		return hasInCall(context);
	}

	public static void setHaveInCall(Context context) {
		preferences(context).edit().putBoolean("haveInCall", true).commit();
	}

	/** A call reached the dialer. */
	public static void recordCall(Context context) {
		number++;
	}

	/** A call rings on the overlay path. */
	public static void onRinging(Context context) {
		number++;
		callTag = "CALL_IN";
	}

	public static void notifyCallState(String state, String phoneNumber, String name, String area, int card) {
		callTag = state;
	}

	public static void onEarpieceRoute() {
		speakerOn = false;
	}

	public static void onBluetoothRoute() {
		speakerOn = false;
	}
}
