package com.zenvivel.rings.linggan.ui;

import android.view.View;

class VipBackClickListener implements View.OnClickListener {
    private final LoginVipActivity activity;

    VipBackClickListener(LoginVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
