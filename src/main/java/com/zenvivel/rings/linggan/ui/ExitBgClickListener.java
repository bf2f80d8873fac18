package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Taps on the exit question stay there. */
class ExitBgClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    ExitBgClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
