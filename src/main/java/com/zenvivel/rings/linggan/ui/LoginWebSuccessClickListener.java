package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** The user orders: the order goes to the carrier page. */
class LoginWebSuccessClickListener implements View.OnClickListener {
    private final LoginWebActivity activity;

    LoginWebSuccessClickListener(LoginWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectView.setVisibility(View.GONE);
        activity.sendInfoToJs();
    }
}
