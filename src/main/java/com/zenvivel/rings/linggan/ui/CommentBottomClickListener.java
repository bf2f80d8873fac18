package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Opens the comment box for a new comment. */
class CommentBottomClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    CommentBottomClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commentAdapter.replyTarget = null;
        activity.showCommentInput(activity.getString(com.zenvivel.rings.R.string.edit_hint));
    }
}
