package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

/** A ring shown in the preview is counted as previewed on the server. */
class PreviewPlayRunnable implements Runnable {
    private final VideoInfos video;

    PreviewPlayRunnable(MainActivity1 activity, VideoInfos video) {
        this.video = video;
    }

    @Override
    public void run() {
        if (video != null) {
            LingGanData.countSingPreview(video.getId());
        }
    }
}
