package com.zenvivel.rings;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * Shows the pay lists again once a loader has filled them (MSG_INIT).
 */
class PayRefreshHandler extends Handler {
	private final AppPayActivity activity;

	PayRefreshHandler(AppPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.MSG_INIT) {
			for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
				if (page instanceof PayItemFragment) {
					((PayItemFragment) page).refresh();
				}
			}
		}
	}
}
