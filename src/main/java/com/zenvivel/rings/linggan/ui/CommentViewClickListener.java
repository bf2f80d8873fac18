package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Taps on the comment panel stay there. */
class CommentViewClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    CommentViewClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
