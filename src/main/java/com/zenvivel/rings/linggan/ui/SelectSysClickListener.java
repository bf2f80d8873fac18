package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Sets only the sound as the system ringtone. */
class SelectSysClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    SelectSysClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectSys();
    }
}
