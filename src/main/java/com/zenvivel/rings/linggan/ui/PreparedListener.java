package com.zenvivel.rings.linggan.ui;

import android.media.MediaPlayer;

/** The movie's player is ready: the editor keeps it (its volume goes down under music). */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final VideoEditorActivity2 activity;

    PreparedListener(VideoEditorActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.mediaPlayer = mp;
    }
}
