package com.zenvivel.rings.linggan.ui;

import com.velrario.app.linggan.core.RingDownloadTask;

/** A music download ended: played when it is here (message 5), the results shown again when it failed (1). */
class MusicDownloadListener implements RingDownloadTask.DownloadListener {
    private final MusicSelectActivity activity;

    MusicDownloadListener(MusicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(long length) {
    }

    @Override
    public void onDownloadComplete() {
        activity.handler.sendEmptyMessage(5);
    }

    @Override
    public void onDownloadFailed() {
        activity.handler.sendEmptyMessage(1);
    }
}
