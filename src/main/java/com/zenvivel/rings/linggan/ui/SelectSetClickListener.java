package com.zenvivel.rings.linggan.ui;

import android.view.View;

/**
 * The setting window's "set" button: the preview checks permissions and gold first; the DIY screen
 * sets the ring for every call or for the picked friends.
 */
class SelectSetClickListener implements View.OnClickListener {
    private final PreviewActivity3 preview;
    private final DIYActivity diy;

    SelectSetClickListener(PreviewActivity3 activity) {
        preview = activity;
        diy = null;
    }

    SelectSetClickListener(DIYActivity activity) {
        preview = null;
        diy = activity;
    }

    @Override
    public void onClick(View v) {
        if (preview != null) {
            preview.hideSettingWindow();
            preview.checkGoldAndSet(true);
            return;
        }
        diy.hideSettingBg();
        if (diy.isDefaultMode) {
            diy.applyRing();
        } else {
            diy.applyPendingRings();
        }
    }
}
