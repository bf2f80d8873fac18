package com.zenvivel.rings.linggan.ui;

import android.app.Activity;
import android.view.View;

/** Taps on the login panel stay there. */
class LoginViewClickListener implements View.OnClickListener {
    private final Activity activity;

    LoginViewClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
