package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Closes the comment panel. */
class CommentBackClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    CommentBackClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommentView();
    }
}
