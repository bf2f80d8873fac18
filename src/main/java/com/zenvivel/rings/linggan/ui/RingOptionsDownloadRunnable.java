package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;

/** Downloads the current ring, then makes it the system ringtone or the call ring. */
class RingOptionsDownloadRunnable implements Runnable {
    private final MyRingActivity activity;
    private final boolean systemRing;

    RingOptionsDownloadRunnable(MyRingActivity activity, boolean systemRing) {
        this.activity = activity;
        this.systemRing = systemRing;
    }

    @Override
    public void run() {
        if (MyRingDownload.fetch(activity)) {
            if (systemRing) {
                LingGanData.setSystemRing(activity, activity.currentRing);
            } else {
                LingGanData.setRing(activity, activity.currentRing);
            }
        }
        activity.handler.sendEmptyMessage(-2);
    }
}
