package com.zenvivel.rings.service;

import android.util.Log;

import com.velrario.app.linggan.calling.PlayTimerEntity;

/**
 * Hands on the play records of the calls (video id, times, tag) when a red packet can be received.
 * No record server is named anywhere, so the records are logged and then dropped.
 */
public class RecordUploader implements Runnable {
	private final PhoneService.CallStateListener listener;

	public RecordUploader(PhoneService.CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		for (PlayTimerEntity record : listener.records) {
			Log.d("RecordUploader", "record " + record);
			listener.records.remove(record);
		}
	}
}
