package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Stays in the preview while the ring is set. */
class ExitCancelClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    ExitCancelClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitConfirmView.setVisibility(View.GONE);
    }
}
