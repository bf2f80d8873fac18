package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

/** Follows (or unfollows) the current video's author; signed-out users get the login panel. */
class SyncRunnable implements Runnable {
    private final PreviewActivity3 activity;

    SyncRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LingGanData.loginUser == null || !LingGanData.loginUser.isLoggedIn()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLoginView();
                }
            });
            return;
        }
        String author = activity.currentVideo.getAuthorId();
        JSONUtil body = new JSONUtil();
        body.putString("a", LingGanData.userId);
        body.putString("b", author);
        JSONObject reply = ServerCalls.post("Follow", body);
        if (!ServerCalls.ok(reply)) {
            return;
        }
        if (reply.optJSONObject("d").optInt("a") == 1) {
            UserInfo user = new UserInfo();
            user.setUserId(author);
            user.setOpenid(author);
            LingGanData.followList.add(user);
            activity.mainHandler.sendEmptyMessage(640);
        } else {
            for (UserInfo user : new java.util.ArrayList<UserInfo>(LingGanData.followList)) {
                if (user.getUserId().equals(author)) {
                    LingGanData.followList.remove(user);
                }
            }
            activity.mainHandler.sendEmptyMessage(650);
        }
    }
}
