package com.zenvivel.rings.linggan.ui;

import lib.common.core.logic.data.MusicRepository;

/** Reads the device's songs on a worker thread; message 0 shows them. */
class LocalMusicLoadRunnable implements Runnable {
    private final MusicSelectActivity activity;

    LocalMusicLoadRunnable(MusicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.musicList.addAll(new MusicRepository().getLocalMusic(activity));
        activity.handler.sendEmptyMessage(activity.msgSearchCleared);
    }
}
