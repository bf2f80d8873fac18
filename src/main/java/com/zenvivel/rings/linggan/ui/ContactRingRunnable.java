package com.zenvivel.rings.linggan.ui;

/** Downloads the current video; the preview then sets it as the picked friends' ring (onDownloadComplete). */
class ContactRingRunnable implements Runnable {
    private final PreviewActivity3 activity;

    ContactRingRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadTask = ServerCalls.newDownload(activity.currentVideo, activity);
        activity.downloadTask.run();
    }
}
