package com.zenvivel.rings;

/**
 * Loads the pay screen's other items (see PayDataLoader).
 */
class ThirdPayLoader implements Runnable {
	private final AppPayActivity activity;

	ThirdPayLoader(AppPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PayDataLoader.load(activity, activity.TYPE_OTHER, activity.otherItems);
	}
}
