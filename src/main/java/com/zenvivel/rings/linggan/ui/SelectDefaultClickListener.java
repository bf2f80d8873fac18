package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Sets for every call. */
class SelectDefaultClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    SelectDefaultClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectDefault();
    }
}
