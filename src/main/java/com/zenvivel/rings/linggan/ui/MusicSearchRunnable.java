package com.zenvivel.rings.linggan.ui;

/** Searches the music for the typed keyword. */
class MusicSearchRunnable implements Runnable {
    private final MusicSelectActivity activity;

    MusicSearchRunnable(MusicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isSearching = true;
        activity.results.addAll(activity.musicRepository.search(activity.searchInput.getText().toString()));
        activity.isSearching = false;
        activity.handler.sendEmptyMessage(activity.msgSearchDone);
    }
}
