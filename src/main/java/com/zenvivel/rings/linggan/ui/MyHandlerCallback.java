package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

/** 0: the balance (extraText, in yuan) has been read. */
class MyHandlerCallback implements Handler.Callback {
    private final RedpacketMyActivity activity;

    MyHandlerCallback(RedpacketMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        activity.numberText.setText(activity.extraText);
        return true;
    }
}
