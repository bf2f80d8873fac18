package com.zenvivel.rings.linggan.ui;

import com.velrario.app.linggan.core.RingDownloadTask;

import lib.common.core.model.music.MusicInfo;

/** Fetches a piece of music to path on a worker thread; the screen's download listener hears how it goes. */
class MusicDownloadRunnable implements Runnable {
    private final MusicSelectActivity activity;
    private final String path;
    private final MusicInfo music;

    MusicDownloadRunnable(MusicSelectActivity activity, String path, MusicInfo music, int index) {
        this.activity = activity;
        this.path = path;
        this.music = music;
    }

    @Override
    public void run() {
        RingDownloadTask task = new RingDownloadTask(music.getUrl(), path, activity.downloadListener);
        activity.currentPlayer = task;
        task.run();
    }
}
