package com.zenvivel.rings.activity;

import android.os.Handler;
import android.os.Message;

/** RingListAdapter's ticks changed (arg1 of arg2 ticked): the all-choice box follows. */
class DownloadHandler extends Handler {
	private final DownloadManagerActivity activity;

	DownloadHandler(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.allChoiceBox.setChecked(msg.arg2 > 0 && msg.arg1 == msg.arg2);
	}
}
