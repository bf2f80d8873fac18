package com.zenvivel.rings.linggan.ui;

import android.view.View;

class VipLoginClickListener implements View.OnClickListener {
    private final LoginVipActivity activity;

    VipLoginClickListener(LoginVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setStatusBarMode();
    }
}
