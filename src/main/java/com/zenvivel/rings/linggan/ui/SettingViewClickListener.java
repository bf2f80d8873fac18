package com.zenvivel.rings.linggan.ui;

import android.app.Activity;
import android.view.View;

/** Taps on the ring setting window stay there. */
class SettingViewClickListener implements View.OnClickListener {
    private final Activity activity;

    SettingViewClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
