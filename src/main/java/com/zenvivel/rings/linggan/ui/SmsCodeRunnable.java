package com.zenvivel.rings.linggan.ui;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.Result;

/** Asks the server to text a login code to the phone. */
class SmsCodeRunnable implements Runnable {
    private final LoginActivity activity;
    private final String phone;

    SmsCodeRunnable(LoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void run() {
        Result result = HttpReceiver.getInstance().validate1(phone);
        if (result.getResult() == 1) {
            activity.pendingText = "验证码已发送";
            activity.handler.sendEmptyMessage(LoginHandlerCallback.MSG_CODE_SENT);
        } else {
            activity.pendingText = "验证码发送失败，请稍后再试";
            activity.handler.sendEmptyMessage(LoginHandlerCallback.MSG_FAILED);
        }
    }
}
