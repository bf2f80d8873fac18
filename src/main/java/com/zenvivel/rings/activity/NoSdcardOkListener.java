package com.zenvivel.rings.activity;

import android.view.View;

/** The no-SD-card dialog's OK: closes the dialog and the app. */
class NoSdcardOkListener implements View.OnClickListener {
	private final WelcomeActivity activity;

	NoSdcardOkListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.noSdcardDialog.dismiss();
		WelcomeActivity.clearDialog(activity);
		activity.finish();
	}
}
