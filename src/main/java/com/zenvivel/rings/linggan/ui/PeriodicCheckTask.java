package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.util.MessageCounter;

import java.util.TimerTask;

/** Every minute while the home screen shows: the download and upload states and the unread messages. */
class PeriodicCheckTask extends TimerTask {
    private final MainActivity1 activity;

    PeriodicCheckTask(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(5);
        if (UILApplication.instance.hasFileUpload) {
            activity.handler.sendEmptyMessage(13);
        }
        MessageCounter.getInstance().refresh(new Runnable() {
            @Override
            public void run() {
                activity.handler.sendEmptyMessage(13);
            }
        });
    }
}
