package com.velrario.app.linggan.calling;

import android.telecom.Call;
import android.view.View;

/**
 * The SIM picker's first card: the call goes out on it and the picker closes.
 */
public class SelectCard1ClickListener implements View.OnClickListener {
	private final PhoneCallService service;
	private final Call call;
	private final int index;

	public SelectCard1ClickListener(PhoneCallService service, Call call) {
		this(service, call, 0);
	}

	SelectCard1ClickListener(PhoneCallService service, Call call, int index) {
		this.service = service;
		this.call = call;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		service.selectAccount(index, call);
		closePicker(service);
	}

	static void closePicker(PhoneCallService service) {
		if (service.cardSelectView != null) {
			service.windowManager.removeView(service.cardSelectView);
			service.cardSelectView = null;
		}
	}
}
