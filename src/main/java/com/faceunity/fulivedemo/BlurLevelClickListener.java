package com.faceunity.fulivedemo;

import android.view.View;
import android.widget.TextView;

/** A blur level was tapped: it is marked and becomes the beauty level. */
class BlurLevelClickListener implements View.OnClickListener {
    private final FUBaseUIActivity2 activity;
    private final int level;

    BlurLevelClickListener(FUBaseUIActivity2 activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onClick(View v) {
        activity.selectBlurLevel((TextView) v);
        activity.setBeautyLevel(level);
    }
}
