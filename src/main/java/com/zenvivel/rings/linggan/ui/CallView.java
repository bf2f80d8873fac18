package com.zenvivel.rings.linggan.ui;

import android.support.v4.view.ViewPager;

/** Swiping the message pages selects their tab (pages 0..2 are tabs 1..3). */
class CallView extends ViewPager.SimpleOnPageChangeListener {
    private final MessageTwoActivity activity;

    CallView(MessageTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position + 1);
    }
}
