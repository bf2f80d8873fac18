package com.zenvivel.rings.linggan.ui;

import android.view.animation.Animation;

/** The friend delete panel slides in; nothing waits for it. */
class FriendDeleteOpenListener implements Animation.AnimationListener {
    private final FriendRingActivity activity;

    FriendDeleteOpenListener(FriendRingActivity activity) {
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
