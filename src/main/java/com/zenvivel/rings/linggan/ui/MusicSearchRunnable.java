package com.zenvivel.rings.linggan.ui;

/** Searches the music server for what the search box holds, on a worker thread; message 1 shows the results. */
class MusicSearchRunnable implements Runnable {
    private final MusicSelectActivity activity;
    private final String keyword;

    MusicSearchRunnable(MusicSelectActivity activity) {
        this.activity = activity;
        keyword = activity.searchInput.getText().toString();
    }

    @Override
    public void run() {
        activity.isSearching = true;
        activity.results.addAll(activity.musicRepository.search(keyword));
        activity.isSearching = false;
        activity.handler.sendEmptyMessage(activity.msgSearchDone);
    }
}
