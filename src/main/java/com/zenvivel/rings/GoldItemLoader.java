package com.zenvivel.rings;

/**
 * Loads the pay screen's gold items (see PayDataLoader).
 */
class GoldItemLoader implements Runnable {
	private final AppPayActivity activity;

	GoldItemLoader(AppPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PayDataLoader.load(activity, activity.TYPE_GOLD, activity.goldItems);
	}
}
