package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

/** Reads the current video's like count, whether the user liked it and its author. */
class VideoInfoRunnable implements Runnable {
    private final PreviewActivity3 activity;

    VideoInfoRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putInt("a", activity.currentVideo.getId());
        body.putString("b", LingGanData.userId);
        JSONObject reply = ServerCalls.post("video/info", body);
        if (!ServerCalls.ok(reply)) {
            return;
        }
        JSONObject d = reply.optJSONObject("d");
        activity.currentVideo.setAuthorId(d.optString("c"));
        activity.mainHandler.obtainMessage(611, d.optInt("a"), d.optInt("b")).sendToTarget();
        activity.mainHandler.sendEmptyMessage(LingGanData.isFollowed(d.optString("c")) || d.optString("c").length() == 0
                ? 640 : 650);
    }
}
