package com.zenvivel.rings.linggan.ui;

import com.velrario.app.linggan.core.RingDownloadTask;
import com.zenvivel.rings.constant.LingGanData;

/** Downloads the current video, then makes its sound the phone's ringtone. */
class SystemRingRunnable implements Runnable, RingDownloadTask.DownloadListener {
    private final PreviewActivity3 activity;

    SystemRingRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadTask = ServerCalls.newDownload(activity.currentVideo, this);
        activity.downloadTask.run();
    }

    @Override
    public void onDownloadStart() {
        activity.onDownloadStart();
    }

    @Override
    public void onDownloadProgress(long length) {
        activity.downloadLength = length;
    }

    @Override
    public void onDownloadComplete() {
        LingGanData.setSystemRing(activity, activity.currentVideo);
        activity.isSettingRing = false;
        activity.mainHandler.sendEmptyMessage(PreviewActivity3.MSG_PLAY_READY);
    }

    @Override
    public void onDownloadFailed() {
        activity.isSettingRing = false;
    }
}
