package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** A tap beside the comment box closes it. */
class CommentEditBgClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    CommentEditBgClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommentInput();
    }
}
