package com.zenvivel.rings.linggan.view;

import com.zenvivel.rings.linggan.ui.PreviewActivity3;

/** The preview's panel of set actions; it belongs to one preview screen. */
public class SettingPanel {
    private final PreviewActivity3 activity;

    public SettingPanel(PreviewActivity3 activity) {
        this.activity = activity;
    }
}
