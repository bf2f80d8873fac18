package com.zenvivel.rings.linggan.ui;

import com.velrario.app.linggan.core.RingDownloadTask;

/** Plays the music once it is downloaded (message 5). */
class MusicDownloadListener implements RingDownloadTask.DownloadListener {
    private final MusicSelectActivity activity;

    MusicDownloadListener(MusicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(long length) {
    }

    @Override
    public void onDownloadComplete() {
        activity.handler.sendEmptyMessage(5);
    }
}
