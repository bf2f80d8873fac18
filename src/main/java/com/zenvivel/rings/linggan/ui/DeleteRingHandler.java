package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.constant.LingGanData;

/** Deletes the chosen ring once the delete panel is confirmed (message 0). */
class DeleteRingHandler extends Handler {
    private final MyRingActivity activity;

    DeleteRingHandler(MyRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && activity.currentRing != null) {
            LingGanData.deleteRing(activity.currentRing);
            activity.refreshAdapters();
        }
    }
}
