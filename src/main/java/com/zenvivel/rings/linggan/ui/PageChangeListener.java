package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.linggan.view.MyLayoutManager;

/** Plays the page the feed settles on and stops the one scrolled away. */
class PageChangeListener implements MyLayoutManager.OnPageListener {
    private final PreviewActivity3 activity;

    PageChangeListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onInitComplete() {
        activity.playVideo(0);
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        PreviewActivity3.releaseVideoAt(activity, isNext ? 0 : 1);
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        if (position < 0 || position == activity.playIndex && activity.videoView != null && activity.videoView.isPlaying()) {
            return;
        }
        activity.playIndex = position;
        activity.currentVideo = activity.videoList.get(position);
        activity.playVideo(0);
    }
}
