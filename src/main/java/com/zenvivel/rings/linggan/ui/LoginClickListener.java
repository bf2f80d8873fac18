package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Opens the sign-in screen. */
class LoginClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    LoginClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginView.setVisibility(View.GONE);
        activity.startActivity(new android.content.Intent().setClassName(activity, "com.zenvivel.rings.linggan.ui.LoginActivity"));
    }
}
