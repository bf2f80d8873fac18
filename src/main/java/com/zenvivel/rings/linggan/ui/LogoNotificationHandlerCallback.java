package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Start-up done (message 0): the home screen opens on the route the lg:// link named (its type and
 * data; for an "action" link the data is the action page) and the splash closes.
 */
class LogoNotificationHandlerCallback implements Handler.Callback {
    private final LogoNotificationActivity activity;

    LogoNotificationHandlerCallback(LogoNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        Intent intent = new Intent(activity, MainActivity1.class);
        intent.putExtra("notificationType", activity.schemeType);
        intent.putExtra("notificationData", activity.schemeData);
        if ("action".equals(activity.schemeType)) {
            intent.putExtra("action", activity.schemeData);
        }
        activity.startActivity(intent);
        activity.closeActivity();
        return true;
    }
}
