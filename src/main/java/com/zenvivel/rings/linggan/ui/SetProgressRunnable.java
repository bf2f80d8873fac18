package com.zenvivel.rings.linggan.ui;

/** Shows how much of the ring is downloaded while it is set, every 500 ms. */
class SetProgressRunnable implements Runnable {
    private final PreviewActivity3 activity;

    SetProgressRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long size = activity.currentVideo == null ? 0 : activity.currentVideo.getFilesize();
        activity.setProgressBar.setMax(100);
        activity.setProgressBar.setProgress(size > 0 ? (int) (activity.downloadLength * 100 / size) : 0);
        activity.showSetView();
        if (activity.isSettingRing) {
            activity.mainHandler.postDelayed(this, 500L);
        }
    }
}
