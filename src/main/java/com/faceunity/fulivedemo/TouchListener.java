package com.faceunity.fulivedemo;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swipes on the record-type labels: left picks the delayed mode, right the single one; a tap
 * acts as a click on the label.
 */
class TouchListener implements View.OnTouchListener {
    private final FUBaseUIActivity2 activity;
    private float downX;

    TouchListener(FUBaseUIActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (dx < -50 && activity.recordMode == activity.modeSingle) {
                activity.selectRecordTypeTwo();
            } else if (dx > 50 && activity.recordMode != activity.modeSingle) {
                activity.selectSingleRecordType();
            } else if (Math.abs(dx) <= 50) {
                activity.onClick(v);
            }
        }
        return true;
    }
}
