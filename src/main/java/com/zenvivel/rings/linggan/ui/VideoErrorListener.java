package com.zenvivel.rings.linggan.ui;

import android.media.MediaPlayer;

/** A video that can't be played is skipped (the error is handled here). */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final PreviewActivity3 activity;

    VideoErrorListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (activity.playIndex + 1 < activity.videoList.size()) {
            activity.mainHandler.sendEmptyMessage(PreviewActivity3.MSG_AUTO_NEXT);
        }
        return true;
    }
}
