package com.zenvivel.rings.linggan.ui;

/** Waits (every 200 ms) until the scan of the local videos is done, then has the list shown. */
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
