package com.zenvivel.rings.linggan.ui;

/** LogoInitRunnable's start-up for the splash opened from an lg:// link. */
class LogoNotificationInitRunnable implements Runnable {
    private final LogoNotificationActivity activity;

    LogoNotificationInitRunnable(LogoNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogoInitRunnable.init(activity);
        activity.handler.sendEmptyMessage(0);
    }
}
