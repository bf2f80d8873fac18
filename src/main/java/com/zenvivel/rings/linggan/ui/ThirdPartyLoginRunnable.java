package com.zenvivel.rings.linggan.ui;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

import java.util.Map;

/** Signs in with the user a platform (QQ, WeChat, Sina) vouched for: the server keeps one user per platform id. */
class ThirdPartyLoginRunnable implements Runnable {
    private final LoginActivity activity;
    private final SHARE_MEDIA media;
    private final Map<String, String> info;

    ThirdPartyLoginRunnable(LoginActivity activity, SHARE_MEDIA media, Map<String, String> info) {
        this.activity = activity;
        this.media = media;
        this.info = info;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", media.name().toLowerCase());
        body.putString("b", info.get("uid"));
        body.putString("c", info.get("name"));
        body.putString("d", info.get("iconurl"));
        body.putString("e", info.get("gender"));
        JSONObject reply = UserServer.call("ThirdLogin", body);
        if (UserServer.ok(reply)) {
            UserServer.signIn(reply.optJSONObject("d"));
            activity.pendingText = "登录成功";
            activity.handler.sendEmptyMessage(LoginHandlerCallback.MSG_LOGGED_IN);
        } else {
            activity.pendingText = UserServer.reason(reply, "登录失败，请稍后再试");
            activity.handler.sendEmptyMessage(LoginHandlerCallback.MSG_FAILED);
        }
    }
}
