package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.util.ToastUtils;

/**
 * 0 saved (the profile screen reloads the user, this one closes); 1 the server could not be reached
 * (tried again, retryLimit times); 2 the server refused (obj says why).
 */
class UserEditingHandlerCallback implements Handler.Callback {
    static final int MSG_SAVED = 0;
    static final int MSG_UNREACHED = 1;
    static final int MSG_REFUSED = 2;
    private final UserEditingActivity activity;

    UserEditingHandlerCallback(UserEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SAVED:
                LingGanData.userInfoChanged = true;
                ToastUtils.show(activity, "保存成功");
                activity.close();
                break;
            case MSG_UNREACHED:
                if (activity.retryLimit-- > 0) {
                    activity.saveUserInfo();
                } else {
                    ToastUtils.show(activity, "保存失败，请稍后再试");
                }
                break;
            case MSG_REFUSED:
                ToastUtils.show(activity, (String) msg.obj);
                break;
            default:
                return false;
        }
        return true;
    }
}
