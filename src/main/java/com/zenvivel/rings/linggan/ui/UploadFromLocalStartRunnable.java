package com.zenvivel.rings.linggan.ui;

/** Waits (every 200 ms) until the local videos are scanned, then lists them (message 2). */
class UploadFromLocalStartRunnable implements Runnable {
    private final UploadFromLocalActivity activity;

    UploadFromLocalStartRunnable(UploadFromLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.listLoaded) {
            activity.handler.sendEmptyMessage(2);
        } else {
            activity.handler.postDelayed(this, 200);
        }
    }
}
