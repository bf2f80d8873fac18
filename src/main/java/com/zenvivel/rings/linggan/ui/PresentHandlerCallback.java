package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.util.ToastUtils;

/** 0: the balance has been read; 1: the withdrawal's answer (extraText), after which the wallet page reloads. */
class PresentHandlerCallback implements Handler.Callback {
    static final int MSG_WITHDRAWN = 1;
    private final RedpacketPresentActivity activity;

    PresentHandlerCallback(RedpacketPresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.numberText.setText(activity.balance);
                break;
            case MSG_WITHDRAWN:
                ToastUtils.show(activity, activity.extraText);
                LingGanData.refreshFlag = true;
                activity.finish();
                break;
            default:
                return false;
        }
        return true;
    }
}
