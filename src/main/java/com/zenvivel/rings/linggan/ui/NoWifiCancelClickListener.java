package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** The no-Wi-Fi tip's cancel: the tip goes and uploads keep waiting for Wi-Fi. */
class NoWifiCancelClickListener implements View.OnClickListener {
    private final View tips;

    NoWifiCancelClickListener(MainActivity1 activity, View tips) {
        this.tips = tips;
    }

    @Override
    public void onClick(View v) {
        tips.setVisibility(View.GONE);
    }
}
