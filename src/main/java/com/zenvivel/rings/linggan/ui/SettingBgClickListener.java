package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** A tap beside the ring setting window (of the preview or of the DIY screen) closes it. */
class SettingBgClickListener implements View.OnClickListener {
    private final PreviewActivity3 preview;
    private final DIYActivity diy;

    SettingBgClickListener(PreviewActivity3 activity) {
        preview = activity;
        diy = null;
    }

    SettingBgClickListener(DIYActivity activity) {
        preview = null;
        diy = activity;
    }

    @Override
    public void onClick(View v) {
        if (preview != null) {
            preview.hideSettingWindow();
        } else {
            diy.hideSettingBg();
        }
    }
}
