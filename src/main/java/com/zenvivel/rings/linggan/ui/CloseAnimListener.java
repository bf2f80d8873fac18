package com.zenvivel.rings.linggan.ui;

import android.view.View;
import android.view.animation.Animation;

/** Hides the DIY delete panel's background once the panel has slid away. */
class CloseAnimListener implements Animation.AnimationListener {
    private final DIYActivity activity;

    CloseAnimListener(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.deleteBg.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
