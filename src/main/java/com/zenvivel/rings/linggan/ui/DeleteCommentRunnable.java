package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.JSONUtil;

import rings.shared.app.base.entity.CommentEntry;

/** Deletes one of the user's own comments; the row goes once the server agrees. */
class DeleteCommentRunnable implements Runnable {
    private final PreviewActivity3 activity;
    private final int position;

    DeleteCommentRunnable(PreviewActivity3 activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", ((CommentEntry) activity.commentList.get(position)).getCommentId());
        body.putString("b", LingGanData.userId);
        if (ServerCalls.ok(ServerCalls.post("comment/delete", body))) {
            activity.commentHandler.obtainMessage(1002, position, 0).sendToTarget();
        } else {
            activity.commentHandler.sendEmptyMessage(1004);
        }
    }
}
