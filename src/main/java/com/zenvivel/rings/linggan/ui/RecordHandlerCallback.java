package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/** 0: the records (obj) have been loaded and are listed. */
class RecordHandlerCallback implements Handler.Callback {
    private final RedpacketPresentRecordActivity activity;

    RecordHandlerCallback(RedpacketPresentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        activity.records.clear();
        activity.records.addAll((List) msg.obj);
        activity.adapter.setData(activity.records);
        activity.recordList.setAdapter(activity.adapter);
        return true;
    }
}
