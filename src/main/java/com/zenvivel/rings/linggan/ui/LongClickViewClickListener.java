package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** A tap beside the copy/delete buttons closes them. */
class LongClickViewClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    LongClickViewClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideLongClickView();
    }
}
