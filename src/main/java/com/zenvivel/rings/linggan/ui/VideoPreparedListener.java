package com.zenvivel.rings.linggan.ui;

import android.media.MediaPlayer;

/** Once the video is ready its length sizes the progress bar, which then follows playback. */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final PreviewActivity3 activity;

    VideoPreparedListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.progressBar.setMax(mp.getDuration());
        activity.mainHandler.removeCallbacks(activity.updateRunnable);
        activity.mainHandler.post(activity.updateRunnable);
    }
}
