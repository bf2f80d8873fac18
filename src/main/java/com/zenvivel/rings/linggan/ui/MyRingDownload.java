package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;

/** Downloads the my-rings screen's current ring; true once its file is on the device. */
final class MyRingDownload {
    private MyRingDownload() {
    }

    static boolean fetch(MyRingActivity activity) {
        activity.downloadTask = ServerCalls.newDownload(activity.currentRing, activity);
        activity.downloadTask.run();
        return LingGanData.isDownloaded(activity.currentRing);
    }
}
