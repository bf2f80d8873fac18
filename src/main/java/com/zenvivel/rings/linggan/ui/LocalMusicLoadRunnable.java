package com.zenvivel.rings.linggan.ui;

/** Reads the music the server offers into the music screen's list. */
class LocalMusicLoadRunnable implements Runnable {
    private final MusicSelectActivity activity;

    LocalMusicLoadRunnable(MusicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.musicList.addAll(activity.musicRepository.getList());
        activity.handler.sendEmptyMessage(activity.msgSearchCleared);
    }
}
