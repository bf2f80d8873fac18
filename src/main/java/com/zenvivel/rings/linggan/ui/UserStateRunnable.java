package com.zenvivel.rings.linggan.ui;

/** Reads the signed-in user's follows again (after a sign-in). */
class UserStateRunnable implements Runnable {
    private final PreviewActivity3 activity;

    UserStateRunnable(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new PreviewDataRunnable(activity).run();
    }
}
