package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

/**
 * Reports an order the carrier page says went through to the server, which confirms it or not
 * (billing: the stand-in server never does); the user is told which, and a confirmed order closes the page.
 */
class PayFinishRunnable implements Runnable {
    private final LoginWebActivity activity;
    private final int type;
    private final String message;

    PayFinishRunnable(LoginWebActivity.WebJsInterface bridge, int type, String message) {
        this.activity = (LoginWebActivity) bridge.context;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", activity.orderId);
        body.putString("b", activity.userPhone);
        body.putInt("c", type);
        body.putString("d", message);
        JSONObject reply = UserServer.call("OrderReport", body);
        activity.pendingMessage = UserServer.ok(reply) ? message : UserServer.reason(reply, "开通失败，请稍后再试");
        activity.handler.sendEmptyMessage(0);
        if (UserServer.ok(reply)) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
