package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads whom the signed-in user follows (no ads can be had here). */
class PreviewDataRunnable implements Runnable {
    private final PreviewActivity3 activity;

    PreviewDataRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LingGanData.loginUser == null || !LingGanData.loginUser.isLoggedIn()) {
            return;
        }
        JSONUtil body = new JSONUtil();
        body.putString("a", LingGanData.userId);
        body.putString("b", "0");
        JSONObject reply = ServerCalls.post("FollowList", body);
        JSONArray users = ServerCalls.ok(reply) ? reply.optJSONArray("d") : null;
        if (users == null) {
            return;
        }
        java.util.List<UserInfo> follows = new java.util.LinkedList<UserInfo>();
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            UserInfo user = new UserInfo();
            user.setUserId(u.optString("a"));
            user.setOpenid(u.optString("a"));
            user.setNickname(u.optString("b"));
            user.setHeadImg(u.optString("c"));
            follows.add(user);
        }
        LingGanData.followList = follows;
    }
}
