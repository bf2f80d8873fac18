package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;

/** Downloads the current ring, then sets it as the call ring. */
class RingApplyDownloadRunnable implements Runnable {
    private final MyRingActivity activity;

    RingApplyDownloadRunnable(MyRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MyRingDownload.fetch(activity)) {
            LingGanData.setRing(activity, activity.currentRing, activity.isDefaultRing);
            activity.handler.sendEmptyMessage(MyRingActivity.MSG_DOWNLOAD_DONE);
        }
        activity.isBuying = false;
        activity.handler.sendEmptyMessage(-2);
    }
}
