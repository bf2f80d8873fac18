package com.zenvivel.rings.linggan.ui;

import android.support.v4.view.ViewPager;

/** The topic banners need nothing when they turn. */
class TopicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final SearchActivity activity;

    TopicPageChangeListener(SearchActivity activity) {
        this.activity = activity;
    }
}
