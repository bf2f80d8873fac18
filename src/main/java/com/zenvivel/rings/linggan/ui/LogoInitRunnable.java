package com.zenvivel.rings.linggan.ui;

import android.content.Context;

import com.zenvivel.rings.constant.LingGanData;

/** The splash's start-up on a worker thread: user, version, stores and catalogue; then message 0. */
class LogoInitRunnable implements Runnable {
    private final LogoActivity activity;

    LogoInitRunnable(LogoActivity activity) {
        this.activity = activity;
    }

    /** What both splashes load before the home screen opens. */
    static void init(Context context) {
        LingGanData.initUser(context);
        LingGanData.version();
        LingGanData.load();
        LingGanData.install(LingGanData.first);
        LingGanData.loadSeverBit();
        LingGanData.CountServer();
        LingGanData.hasData = true;
    }

    @Override
    public void run() {
        init(activity);
        activity.handler.sendEmptyMessage(0);
    }
}
