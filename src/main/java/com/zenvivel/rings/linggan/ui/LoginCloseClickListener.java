package com.zenvivel.rings.linggan.ui;

import android.app.Activity;
import android.view.View;

import com.zenvivel.rings.R;

/** Closes the login panel (login_view) of the screen it is on. */
class LoginCloseClickListener implements View.OnClickListener {
    private final Activity activity;

    LoginCloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.login_view).setVisibility(View.GONE);
    }
}
