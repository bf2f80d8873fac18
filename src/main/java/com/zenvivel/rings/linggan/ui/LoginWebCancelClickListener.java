package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** The user does not order: the page closes. */
class LoginWebCancelClickListener implements View.OnClickListener {
    private final LoginWebActivity activity;

    LoginWebCancelClickListener(LoginWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectView.setVisibility(View.GONE);
        activity.setStatusBarMode();
    }
}
