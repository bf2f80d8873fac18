package com.velrario.app.linggan.calling;

import android.view.View;

/**
 * Taps on the SIM picker's backdrop: swallowed, so only its buttons act.
 */
public class SelectCardViewClickListener implements View.OnClickListener {
	public SelectCardViewClickListener(PhoneCallService service) {
	}

	@Override
	public void onClick(View v) {
	}
}
