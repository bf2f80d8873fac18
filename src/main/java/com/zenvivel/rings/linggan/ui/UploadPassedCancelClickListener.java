package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Closes the upload tip. */
class UploadPassedCancelClickListener implements View.OnClickListener {
    private final MainActivity1 activity;

    UploadPassedCancelClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.uploadPassedTip.setVisibility(View.GONE);
    }
}
