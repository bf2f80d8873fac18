package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvivel.rings.R;

/** The DIY screen's messages: 1 refreshes the lists, 0 tells the ring is set, 200 refreshes later. */
class CallHelper implements Handler.Callback {
    private final DIYActivity activity;

    CallHelper(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ((DIYPagerAdapter) activity.pagerAdapter).refresh();
                activity.hideSettingBg();
                break;
            case 0:
                Toast.makeText(activity, R.string.lgapp_setfinish, Toast.LENGTH_SHORT).show();
                break;
            case DIYActivity.MSG_DELAYED_REFRESH:
                activity.handler.sendEmptyMessageDelayed(1, 500);
                break;
            default:
                break;
        }
        return true;
    }
}
