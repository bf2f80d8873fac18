package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Closes the sign-in panel. */
class LoginCloseClickListener implements View.OnClickListener {
    private final MainActivity1 activity;

    LoginCloseClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginView.setVisibility(View.GONE);
    }
}
