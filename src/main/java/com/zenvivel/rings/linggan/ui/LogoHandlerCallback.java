package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/** Start-up done (message 0): the home screen opens and the splash closes. */
class LogoHandlerCallback implements Handler.Callback {
    private final LogoActivity activity;

    LogoHandlerCallback(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        activity.startActivity(new Intent(activity, MainActivity1.class));
        activity.closeActivity();
        return true;
    }
}
