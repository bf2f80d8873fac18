package com.zenvivel.rings.linggan.ui;

import android.media.MediaPlayer;

/** At the end of a video the feed goes on to the next one; the last one starts again. */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final PreviewActivity3 activity;

    VideoCompletionListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity.playIndex + 1 < activity.videoList.size()) {
            activity.mainHandler.sendEmptyMessage(PreviewActivity3.MSG_AUTO_NEXT);
        } else if (activity.videoView != null) {
            activity.videoView.start();
        }
    }
}
