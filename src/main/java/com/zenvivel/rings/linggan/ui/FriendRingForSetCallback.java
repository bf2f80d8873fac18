package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.R;

/** Message 1: the friends are picked; the picker closes. */
class FriendRingForSetCallback implements Handler.Callback {
    private final FriendRingForSetActivity activity;

    FriendRingForSetCallback(FriendRingForSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.finish();
            activity.overridePendingTransition(R.anim.out1, R.anim.out2);
        }
        return true;
    }
}
