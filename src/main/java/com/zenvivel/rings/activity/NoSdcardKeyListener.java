package com.zenvivel.rings.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the no-SD-card dialog closes it and the app, as its OK does. */
class NoSdcardKeyListener implements DialogInterface.OnKeyListener {
	private final WelcomeActivity activity;

	NoSdcardKeyListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		dialog.dismiss();
		WelcomeActivity.clearDialog(activity);
		activity.finish();
		return true;
	}
}
