package com.zenvivel.rings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The message screen's three pages (likes, comments, system messages). Their contents are nowhere
 * in this version, so each page is blank.
 */
class MessageTabAdapter extends FragmentStatePagerAdapter {
	MessageTabAdapter(AppMessageTwo activity, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return new Fragment();
	}

	@Override
	public int getCount() {
		return 3;
	}
}
