package com.zenvivel.rings.linggan.ui;

import android.app.Activity;
import android.view.View;

/** Taps on the sign-in panel itself stay there: the screen under it gets none. */
class LoginViewClickListener implements View.OnClickListener {
    LoginViewClickListener(Activity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
