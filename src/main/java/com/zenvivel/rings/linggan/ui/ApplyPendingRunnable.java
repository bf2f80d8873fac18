package com.zenvivel.rings.linggan.ui;

/** Downloads the chosen DIY ring; the screen then sets it as the picked friends' ring (onDownloadComplete). */
class ApplyPendingRunnable implements Runnable {
    private final DIYActivity activity;

    ApplyPendingRunnable(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.player = ServerCalls.newDownload(activity.selectedRing, activity);
        activity.player.run();
    }
}
