package com.zenvivel.rings.linggan.ui;

/** Moves the progress bar with playback, every 200 ms while the video plays. */
class PreviewUpdateRunnable implements Runnable {
    private final PreviewActivity3 activity;

    PreviewUpdateRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.videoView != null && activity.videoView.isPlaying()) {
            activity.progressBar.setProgress(activity.videoView.getCurrentPosition());
            activity.mainHandler.postDelayed(this, 200L);
        }
    }
}
