package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.core.model.UserInfo;

import java.util.List;

/** MSG_LOADED: the loaded users (obj) are listed. */
class UserOtherVipHandlerCallback implements Handler.Callback {
    private final UserOtherVipActivity activity;

    UserOtherVipHandlerCallback(UserOtherVipActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (msg.what != UserOtherVipActivity.MSG_LOADED) {
            return false;
        }
        activity.users.clear();
        activity.users.addAll((List<UserInfo>) msg.obj);
        activity.adapter.setData(activity.users);
        return true;
    }
}
