package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Taps on the sign-in panel itself stay there: the home screen under it gets none. */
class LoginViewClickListener implements View.OnClickListener {
    LoginViewClickListener(MainActivity1 activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
