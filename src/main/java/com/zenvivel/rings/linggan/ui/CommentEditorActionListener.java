package com.zenvivel.rings.linggan.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zenvivel.rings.constant.LingGanData;

import rings.shared.app.base.adapter.CommentAdapter;

/** The keyboard's send key: a reply to the chosen comment, or a new comment. */
class CommentEditorActionListener implements TextView.OnEditorActionListener {
    private final PreviewActivity3 activity;

    CommentEditorActionListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        CommentAdapter adapter = activity.commentAdapter;
        String text = activity.commentEditText.getText().toString();
        if (adapter.replyTarget != null && LingGanData.loginUser != null && LingGanData.loginUser.isLoggedIn()
                && text.length() > 0) {
            activity.replyComment(LingGanData.loginUser, adapter.replyTarget.getCommentId(), adapter.replyPosition,
                    adapter.replyTarget.getUserId(), adapter.replyTarget.getNickname(), text, 1);
            adapter.replyTarget = null;
        } else {
            activity.sendComment();
        }
        activity.hideCommentInput();
        return true;
    }
}
