package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.JSONUtil;

/** Posts the typed comment on the current video. */
class SendCommentRunnable implements Runnable {
    private final PreviewActivity3 activity;

    SendCommentRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putInt("a", activity.currentVideo.getId());
        body.putString("b", LingGanData.userId);
        body.putString("c", activity.commentEditText.getText().toString());
        activity.commentHandler.sendEmptyMessage(ServerCalls.ok(ServerCalls.post("comment/send", body)) ? 1000 : 1004);
    }
}
