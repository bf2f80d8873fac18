package com.velrario.app.linggan.calling;

import android.telecom.Call;

/**
 * The SIM picker's second card.
 */
public class SelectCard2ClickListener extends SelectCard1ClickListener {
	public SelectCard2ClickListener(PhoneCallService service, Call call) {
		super(service, call, 1);
	}
}
