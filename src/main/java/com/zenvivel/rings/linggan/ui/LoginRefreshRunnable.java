package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** After a sign-in (on the main thread): the sign-in panel goes and the My page shows the user. */
class LoginRefreshRunnable implements Runnable {
    private final MainActivity1 activity;

    LoginRefreshRunnable(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loginView.setVisibility(View.GONE);
        if (activity.myFragment != null && activity.myFragment.isAdded()) {
            activity.myFragment.onPageResumed();
        }
    }
}
