package com.zenvivel.rings.linggan.ui;

import android.support.v4.view.ViewPager;

/** Keeps the DIY screen's current tab in step with the pager. */
class DIYPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final DIYActivity activity;

    DIYPageChangeListener(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setCurrentTab(position);
    }
}
