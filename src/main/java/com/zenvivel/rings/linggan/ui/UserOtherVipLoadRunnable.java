package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Loads the signed-in user's fans (VIP) or the users they follow. */
class UserOtherVipLoadRunnable implements Runnable {
    private final UserOtherVipActivity activity;

    UserOtherVipLoadRunnable(UserOtherVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", LingGanData.userId);
        body.putString("b", activity.vip ? "1" : "0");
        JSONObject reply = UserServer.call("FollowList", body);
        List<UserInfo> users = new ArrayList<UserInfo>();
        JSONArray items = UserServer.ok(reply) ? reply.optJSONArray("d") : null;
        for (int i = 0; items != null && i < items.length(); i++) {
            users.add(UserServer.toUserInfo(items.optJSONObject(i)));
        }
        activity.handler.obtainMessage(UserOtherVipActivity.MSG_LOADED, users).sendToTarget();
    }
}
