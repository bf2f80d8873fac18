package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Sets the DIY ring's video. */
class VideoSelectClickListener implements View.OnClickListener {
    private final DIYActivity activity;

    VideoSelectClickListener(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectVideoTab();
    }
}
