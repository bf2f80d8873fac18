package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.util.ToastUtils;

/**
 * The login screen's messages: 0 signed in, 1 SMS code sent (a 60 s wait before the next), 2 one
 * second of that wait gone, 3 refused; pendingText is what the user is told.
 */
class LoginHandlerCallback implements Handler.Callback {
    static final int MSG_LOGGED_IN = 0;
    static final int MSG_CODE_SENT = 1;
    static final int MSG_COOLDOWN = 2;
    static final int MSG_FAILED = 3;
    private final LoginActivity activity;

    LoginHandlerCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGGED_IN:
                ToastUtils.show(activity, activity.pendingText);
                LingGanData.reloadUserList();
                activity.onLoginOk();
                break;
            case MSG_CODE_SENT:
                ToastUtils.show(activity, activity.pendingText);
                activity.smsCooldown = 60;
                activity.handler.sendEmptyMessage(MSG_COOLDOWN);
                break;
            case MSG_COOLDOWN:
                if (activity.smsCooldown > 0) {
                    activity.smsKeyButton.setText(activity.smsCooldown + "s");
                    activity.smsCooldown--;
                    activity.handler.sendEmptyMessageDelayed(MSG_COOLDOWN, 1000);
                } else {
                    activity.smsKeyButton.setText(R.string.lgapp_get_code);
                }
                break;
            case MSG_FAILED:
                ToastUtils.show(activity, activity.pendingText);
                break;
            default:
                return false;
        }
        return true;
    }
}
