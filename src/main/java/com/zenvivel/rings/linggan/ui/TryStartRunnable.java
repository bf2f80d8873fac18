package com.zenvivel.rings.linggan.ui;

/** The ring being tried is under way: setting and deleting are allowed again. */
class TryStartRunnable implements Runnable {
    private final MyRingActivity activity;

    TryStartRunnable(MyRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isTrying = false;
        activity.handler.sendEmptyMessage(MyRingActivity.MSG_REFRESH_LIST);
    }
}
