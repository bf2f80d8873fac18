package com.zenvivel.rings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Audio about to come out of the speaker (headphones unplugged): the playing ring stops. */
class DownloadReceiver extends BroadcastReceiver {
	private final DownloadManagerActivity activity;

	DownloadReceiver(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.adapter.stopPlay();
	}
}
