package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;

/** Downloads the current ring, then sets it for every call (video or sound as chosen). */
class RingSetDownloadRunnable implements Runnable {
    private final MyRingActivity activity;

    RingSetDownloadRunnable(MyRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MyRingDownload.fetch(activity)) {
            LingGanData.setRing(activity, activity.currentRing, activity.isDefaultRing);
        }
        activity.handler.sendEmptyMessage(-2);
    }
}
