package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvivel.rings.R;

/** The my-rings screen's messages: download states, reloads, permission and gold panels. */
class MyRingHandlerCallback implements Handler.Callback {
    private final MyRingActivity activity;

    MyRingHandlerCallback(MyRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0x8a:
                Toast.makeText(activity, R.string.setting_try_later, Toast.LENGTH_SHORT).show();
                break;
            case MyRingActivity.MSG_DOWNLOAD_DONE:
                Toast.makeText(activity, R.string.lgapp_setfinish, Toast.LENGTH_SHORT).show();
                break;
            case MyRingActivity.MSG_DOWNLOAD_FAILED:
                activity.isTrying = false;
                Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                break;
            case MyRingActivity.MSG_REFRESH_LIST:
                activity.refreshAdapters();
                break;
            case -2:
                activity.refreshAdapters();
                activity.hideSettingWindow();
                break;
            case -3:
                activity.ringDialog.showDialog();
                break;
            case -4:
                activity.noGoldLayout.setVisibility(View.VISIBLE);
                activity.isNoGoldShowing = true;
                break;
            case -5:
                Toast.makeText(activity, R.string.no_connected_tips, Toast.LENGTH_SHORT).show();
                break;
            case 30:
                activity.setStatusBarMode();
                break;
            default:
                break;
        }
        return true;
    }
}
