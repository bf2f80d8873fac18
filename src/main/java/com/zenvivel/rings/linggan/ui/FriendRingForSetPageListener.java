package com.zenvivel.rings.linggan.ui;

import android.support.v4.view.ViewPager;

/** The friend picker's pages need nothing when they change. */
class FriendRingForSetPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final FriendRingForSetActivity activity;

    FriendRingForSetPageListener(FriendRingForSetActivity activity) {
        this.activity = activity;
    }
}
