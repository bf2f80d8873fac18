package com.velrario.app.linggan.calling;

import android.content.Context;
import android.telecom.Call;
import android.telecom.VideoProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls the dialer holds, first call first; the call screen answers and ends the first one.
 */
public class CallingManager {
	private static CallingManager instance;
	public List<Call> callList = new ArrayList<Call>();

	public static synchronized CallingManager getInstance(Context context) {
		if (instance == null) {
			instance = new CallingManager();
		}
		return instance;
	}

	public void addCall(Call call) {
		callList.add(call);
	}

	public void clear() {
		callList.clear();
	}

	public List getCalls() {
		return callList;
	}

	/** Rejects the first call while it rings, else hangs it up. */
	public void stop() {
		if (callList.isEmpty()) {
			return;
		}
		Call call = callList.get(0);
		if (call.getState() == Call.STATE_RINGING) {
			call.reject(false, null);
		} else {
			call.disconnect();
		}
	}

	/** Answers the first call if it rings. */
	public void resume() {
		if (!callList.isEmpty() && callList.get(0).getState() == Call.STATE_RINGING) {
			callList.get(0).answer(VideoProfile.STATE_AUDIO_ONLY);
		}
	}
}
