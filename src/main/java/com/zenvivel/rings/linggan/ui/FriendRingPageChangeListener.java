package com.zenvivel.rings.linggan.ui;

import android.support.v4.view.ViewPager;

/** Leaving a friend page drops the friends picked on it. */
class FriendRingPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final FriendRingActivity activity;

    FriendRingPageChangeListener(FriendRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.friendListA != null) {
            activity.friendListA.selected.clear();
        }
        if (activity.friendListB != null) {
            activity.friendListB.selected.clear();
        }
        activity.refreshAdapters();
    }
}
