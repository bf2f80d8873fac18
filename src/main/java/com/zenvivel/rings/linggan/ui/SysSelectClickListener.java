package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Sets only the DIY ring's sound. */
class SysSelectClickListener implements View.OnClickListener {
    private final DIYActivity activity;

    SysSelectClickListener(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectSysTab();
    }
}
