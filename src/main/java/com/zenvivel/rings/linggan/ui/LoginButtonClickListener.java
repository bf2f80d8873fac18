package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.view.View;

import com.zenvivel.rings.R;

/** The sign-in panel's button: the panel closes and the sign-in screen opens. */
class LoginButtonClickListener implements View.OnClickListener {
    /** The sign-in screen (linggan part 3). */
    static final String LOGIN = "com.zenvivel.rings.linggan.ui.LoginActivity";
    private final MainActivity1 activity;

    LoginButtonClickListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginView.setVisibility(View.GONE);
        activity.startActivity(new Intent().setClassName(activity, LOGIN));
        activity.overridePendingTransition(R.anim.in1, R.anim.in2);
    }
}
