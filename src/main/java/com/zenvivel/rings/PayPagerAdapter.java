package com.zenvivel.rings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The pay screen's three tabs: ring time, gold and other items.
 */
class PayPagerAdapter extends FragmentStatePagerAdapter {
	private final String[] titles;

	PayPagerAdapter(AppPayActivity activity, FragmentManager fm) {
		super(fm);
		titles = activity.getResources().getStringArray(R.array.pay_tabs);
	}

	@Override
	public Fragment getItem(int position) {
		return PayItemFragment.newInstance(position + 1);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
