package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.util.ToastUtils;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

/** Signs in with a VIP name and password, which the server checks. */
class VipLoginRunnable implements Runnable {
    private final LoginVipActivity activity;
    private final String name;
    private final String password;

    VipLoginRunnable(LoginVipActivity activity, String name, String password) {
        this.activity = activity;
        this.name = name;
        this.password = password;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", name);
        body.putString("b", password);
        final JSONObject reply = UserServer.call("VipLogin", body);
        if (UserServer.ok(reply)) {
            UserServer.signIn(reply.optJSONObject("d"));
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UserServer.ok(reply)) {
                    ToastUtils.show(activity, "登录成功");
                    LingGanData.reloadUserList();
                    activity.finish();
                } else {
                    ToastUtils.show(activity, UserServer.reason(reply, "登录失败，请稍后再试"));
                }
            }
        });
    }
}
