package com.zenvivel.rings.linggan.ui;

/** Downloads the current video; the preview then sets it as the call ring (onDownloadComplete). */
class SetCallRingRunnable implements Runnable {
    private final PreviewActivity3 activity;

    SetCallRingRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadTask = ServerCalls.newDownload(activity.currentVideo, activity);
        activity.downloadTask.run();
    }
}
