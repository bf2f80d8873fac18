package com.zenvivel.rings.linggan.ui;

import android.view.View;

import com.zenvivel.rings.R;

/** The upload tip's "see it": the tip closes and the My page, which lists the uploads, opens. */
class UploadPassedCheckClickListener implements View.OnClickListener {
    private final MainActivity1 activity;

    UploadPassedCheckClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.uploadPassedTip.setVisibility(View.GONE);
        activity.findViewById(R.id.my).performClick();
    }
}
