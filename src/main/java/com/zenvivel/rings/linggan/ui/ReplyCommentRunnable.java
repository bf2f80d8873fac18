package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.util.JSONUtil;

import app.linggan.core.ui.model.LoginUser;

/** Posts a reply to a comment, addressed to its author. */
class ReplyCommentRunnable implements Runnable {
    private final PreviewActivity3 activity;
    private final LoginUser user;
    private final String commentId;
    private final int position;
    private final String toUserId;
    private final String toNickname;
    private final String content;

    ReplyCommentRunnable(PreviewActivity3 activity, LoginUser user, String commentId, int position, String toUserId,
            String toNickname, String content) {
        this.activity = activity;
        this.user = user;
        this.commentId = commentId;
        this.position = position;
        this.toUserId = toUserId;
        this.toNickname = toNickname;
        this.content = content;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", commentId);
        body.putString("b", user.getUserId());
        body.putString("c", toUserId);
        body.putString("d", content);
        activity.commentHandler.sendEmptyMessage(ServerCalls.ok(ServerCalls.post("comment/reply", body)) ? 1001 : 1004);
    }
}
