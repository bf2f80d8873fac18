package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Sends the typed comment, or the reply being written. */
class SendCommentClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    SendCommentClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new CommentEditorActionListener(activity).onEditorAction(activity.commentEditText, 0, null);
    }
}
