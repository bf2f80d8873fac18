package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

/** The default ring changed: the server counts the ring as set. */
class RingDefaultChangeRunnable implements Runnable {
    private final VideoInfos video;

    RingDefaultChangeRunnable(MainActivity1 activity, VideoInfos video) {
        this.video = video;
    }

    @Override
    public void run() {
        LingGanData.countSetSing(video.getId());
    }
}
