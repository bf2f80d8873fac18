package com.zenvivel.rings.linggan.ui;

import android.view.View;
import android.view.animation.Animation;

/** A tap beside the panel: the friend delete panel slides away, then its background goes. */
class DeleteBgCloseListener implements Animation.AnimationListener {
    private final FriendRingActivity activity;

    DeleteBgCloseListener(FriendRingActivity activity) {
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
