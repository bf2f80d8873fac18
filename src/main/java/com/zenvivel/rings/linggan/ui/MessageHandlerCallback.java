package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.entity.VideoInfos;

/** 999 refreshes the tab badges; a message carrying a video opens it in the preview. */
class MessageHandlerCallback implements Handler.Callback {
    private final MessageTwoActivity activity;

    MessageHandlerCallback(MessageTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 999) {
            activity.refreshAllBadges();
        } else if (msg.obj instanceof VideoInfos) {
            activity.openPreview(msg);
        }
        return true;
    }
}
