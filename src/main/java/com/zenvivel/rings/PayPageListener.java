package com.zenvivel.rings;

import android.support.v4.view.ViewPager;

/**
 * Marks the pay screen's tab of the page shown.
 */
class PayPageListener implements ViewPager.OnPageChangeListener {
	private final AppPayActivity activity;

	PayPageListener(AppPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.tabStrip.update(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
