package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

import rings.shared.app.base.entity.CommentEntry;

/** Praises a comment; its new count comes back. */
class PraiseCommentRunnable implements Runnable {
    private final PreviewActivity3 activity;
    private final int position;

    PraiseCommentRunnable(PreviewActivity3 activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", ((CommentEntry) activity.commentList.get(position)).getCommentId());
        body.putString("b", LingGanData.userId);
        JSONObject reply = ServerCalls.post("comment/praise", body);
        if (ServerCalls.ok(reply)) {
            activity.commentHandler.obtainMessage(1003, position, reply.optInt("d")).sendToTarget();
        }
    }
}
