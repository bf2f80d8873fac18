package com.zenvivel.rings.activity;

import android.content.Intent;

/** Opens the home screen (MainPage) after the splash, unless the splash was left meanwhile. */
class WelcomeStartRunnable implements Runnable {
	private final WelcomeActivity activity;

	WelcomeStartRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.paused) {
			return;
		}
		activity.startActivity(new Intent().setClassName(activity, "com.zenvivel.rings.MainPage"));
		activity.finish();
	}
}
