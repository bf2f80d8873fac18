package com.zenvivel.rings.linggan.ui;

import com.velrario.app.linggan.core.RingDownloadTask;

import java.io.File;

import lib.common.core.model.music.MusicInfo;

/** Downloads one piece of music to its local file. */
class MusicDownloadRunnable implements Runnable {
    private final MusicSelectActivity activity;
    private final String path;
    private final MusicInfo music;
    private final int index;

    MusicDownloadRunnable(MusicSelectActivity activity, String path, MusicInfo music, int index) {
        this.activity = activity;
        this.path = path;
        this.music = music;
        this.index = index;
    }

    @Override
    public void run() {
        new File(path).getParentFile().mkdirs();
        activity.currentPlayer = new RingDownloadTask(music.getUrl(), path, activity.downloadListener);
        activity.currentPlayer.run();
    }
}
