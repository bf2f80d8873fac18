package com.velrario.app.linggan.calling;

import android.view.View;

/**
 * The SIM picker's cancel: the picker closes and the waiting call is dropped.
 */
public class CancelSelectCardClickListener implements View.OnClickListener {
	private final PhoneCallService service;

	public CancelSelectCardClickListener(PhoneCallService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		SelectCard1ClickListener.closePicker(service);
		CallingManager manager = CallingManager.getInstance(service);
		if (!manager.callList.isEmpty()) {
			manager.callList.get(0).disconnect();
		}
	}
}
