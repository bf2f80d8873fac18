package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

/** Reloads the signed-in user from the server, keeps it as the signed-in one, and redraws the own profile. */
class StatusBarModeTask implements Runnable {
    private final UserProfileActivity activity;

    StatusBarModeTask(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", LingGanData.userId);
        JSONObject reply = UserServer.call("UserInfo", body);
        if (UserServer.ok(reply)) {
            UserServer.signIn(reply.optJSONObject("d"));
            LingGanData.userInfoChanged = true;
        }
    }
}
