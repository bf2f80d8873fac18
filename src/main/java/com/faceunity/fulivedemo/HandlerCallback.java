package com.faceunity.fulivedemo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** The delayed recording's countdown (message 2 each second): at 0 the recording starts. */
class HandlerCallback implements Handler.Callback {
    private final FUBaseUIActivity2 activity;

    HandlerCallback(FUBaseUIActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.countdownSeconds--;
            if (activity.countdownSeconds > 0) {
                activity.delayRecordingText.setText(String.valueOf(activity.countdownSeconds));
                activity.countdownHandler.sendEmptyMessageDelayed(2, 1000);
            } else {
                activity.delayRecordingLayout.setVisibility(View.GONE);
                activity.startRecordingState();
            }
        }
        return true;
    }
}
