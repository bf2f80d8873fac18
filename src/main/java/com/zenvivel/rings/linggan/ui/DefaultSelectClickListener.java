package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Sets the DIY ring for every call. */
class DefaultSelectClickListener implements View.OnClickListener {
    private final DIYActivity activity;

    DefaultSelectClickListener(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectDefaultTab();
    }
}
