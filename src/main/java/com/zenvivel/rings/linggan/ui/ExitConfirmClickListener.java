package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Leaves while setting: the download stops. */
class ExitConfirmClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    ExitConfirmClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitConfirmView.setVisibility(View.GONE);
        activity.cancelDownload();
        activity.exitPreview();
    }
}
