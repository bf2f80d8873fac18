package com.zenvivel.rings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Audio about to come out of the speaker (headphones unplugged): the playing ring stops. */
class TypeReceiver extends BroadcastReceiver {
	private final TypeDetailActivity activity;

	TypeReceiver(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.adapter.stopPlay();
	}
}
