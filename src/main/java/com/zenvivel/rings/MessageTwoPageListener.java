package com.zenvivel.rings;

import android.support.v4.view.ViewPager;

/**
 * Marks the message screen's tab of the page shown (pages 0..2 are tabs 1..3).
 */
class MessageTwoPageListener implements ViewPager.OnPageChangeListener {
	private final AppMessageTwo activity;

	MessageTwoPageListener(AppMessageTwo activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.switchTab(position + 1);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
