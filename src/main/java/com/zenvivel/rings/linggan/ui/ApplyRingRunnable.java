package com.zenvivel.rings.linggan.ui;

/** Downloads the chosen DIY ring; the screen then sets it as the ring for every call (onDownloadComplete). */
class ApplyRingRunnable implements Runnable {
    private final DIYActivity activity;

    ApplyRingRunnable(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.player = ServerCalls.newDownload(activity.selectedRing, activity);
        activity.player.run();
    }
}
