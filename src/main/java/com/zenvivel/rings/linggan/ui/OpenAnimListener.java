package com.zenvivel.rings.linggan.ui;

import android.view.animation.Animation;

/** The DIY delete panel slides in; nothing waits for it. */
class OpenAnimListener implements Animation.AnimationListener {
    private final DIYActivity activity;

    OpenAnimListener(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
