package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;

/**
 * The home screen's start-up on a worker thread: the signed-in user, the red-packet settings, then
 * on the main thread the update and upload checks, and the action page a link asked for.
 */
class MainInitRunnable implements Runnable {
    private final MainActivity1 activity;

    MainInitRunnable(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LingGanData.loginUser == null) {
            LingGanData.initUser(activity);
        }
        activity.refreshRedpacket();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.checkUploadPassed();
                }
            }
        });
        if (activity.getIntent().getStringExtra("action") != null) {
            activity.refreshAction();
        }
    }
}
