package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Sets the video as the ring. */
class SelectVideoClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    SelectVideoClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectVideo();
    }
}
