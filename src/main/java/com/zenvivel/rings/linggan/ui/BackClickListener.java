package com.zenvivel.rings.linggan.ui;

import android.view.View;

import com.zenvivel.rings.R;

class BackClickListener implements View.OnClickListener {
    private final RpWebActivity activity;

    BackClickListener(RpWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.out1, R.anim.out2);
    }
}
