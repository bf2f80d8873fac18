package com.zenvivel.rings.linggan.ui;

/** Downloads the chosen DIY ring; the screen then sets it as the saved default ring (onDownloadComplete). */
class SetDefaultRingRunnable implements Runnable {
    private final DIYActivity activity;

    SetDefaultRingRunnable(DIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.player = ServerCalls.newDownload(activity.selectedRing, activity);
        activity.player.run();
    }
}
