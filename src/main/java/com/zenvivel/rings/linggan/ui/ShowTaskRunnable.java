package com.zenvivel.rings.linggan.ui;

import android.widget.Toast;

import com.zenvivel.rings.R;

/** The ring is being downloaded before it is set: the user is told to wait. */
class ShowTaskRunnable implements Runnable {
    private final DIYActivity activity;

    ShowTaskRunnable(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.setting_try_later, Toast.LENGTH_SHORT).show();
    }
}
