package com.zenvivel.rings.linggan.ui;

import android.media.MediaPlayer;

/** At its end the movie starts again from the trim range's start, with the music. */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final VideoEditorActivity2 activity;

    CompletionListener(VideoEditorActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.handler.sendEmptyMessage(9);
    }
}
