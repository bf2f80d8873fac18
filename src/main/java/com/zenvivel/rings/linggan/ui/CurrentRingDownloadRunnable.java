package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;

import rings.shared.app.base.data.AppState;

/** Downloads the current ring, then gives it to each picked friend. */
class CurrentRingDownloadRunnable implements Runnable {
    private final MyRingActivity activity;

    CurrentRingDownloadRunnable(MyRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MyRingDownload.fetch(activity)) {
            for (String name : AppState.selectedNumbers) {
                LingGanData.setContactRing(activity, name, activity.currentRing, activity.isDefaultRing);
            }
            AppState.selectedNumbers.clear();
        }
        activity.handler.sendEmptyMessage(-2);
    }
}
