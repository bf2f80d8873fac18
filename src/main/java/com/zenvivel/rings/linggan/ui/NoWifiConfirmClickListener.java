package com.zenvivel.rings.linggan.ui;

import android.view.View;

import com.zenvivel.rings.UILApplication;

/** The no-Wi-Fi tip's confirm: the tip goes and uploads may use mobile data. */
class NoWifiConfirmClickListener implements View.OnClickListener {
    private final View tips;

    NoWifiConfirmClickListener(MainActivity1 activity, View tips) {
        this.tips = tips;
    }

    @Override
    public void onClick(View v) {
        tips.setVisibility(View.GONE);
        UILApplication.instance.isOnlyWifi = false;
    }
}
