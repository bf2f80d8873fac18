package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

/** Likes the current video on the server; the new count comes back as message 670. */
class PraiseVideoRunnable implements Runnable {
    private final PreviewActivity3 activity;

    PraiseVideoRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isPraising = true;
        JSONUtil body = new JSONUtil();
        body.putInt("a", activity.currentVideo.getId());
        body.putString("b", LingGanData.userId);
        JSONObject reply = ServerCalls.post("video/praise", body);
        if (ServerCalls.ok(reply)) {
            activity.mainHandler.obtainMessage(670, reply.optInt("d"), 1).sendToTarget();
        }
        activity.isPraising = false;
    }
}
