package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.rings.linggan.util.ToastUtils;

/**
 * The carrier page's steps: 0 tell pendingMessage, 1 done (close), 2 the order failed, 4 the month
 * ring is known (ask for the open ring next), 5 neither is open (offer the order).
 */
class LoginWebHandlerCallback implements Handler.Callback {
    private final LoginWebActivity activity;

    LoginWebHandlerCallback(LoginWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtils.show(activity, activity.pendingMessage);
                break;
            case 1:
                activity.setStatusBarMode();
                break;
            case 2:
                ToastUtils.show(activity, "开通失败，请稍后再试");
                break;
            case 4:
                activity.queryOpenRing();
                break;
            case 5:
                activity.selectView.setVisibility(View.VISIBLE);
                break;
            default:
                return false;
        }
        return true;
    }
}
