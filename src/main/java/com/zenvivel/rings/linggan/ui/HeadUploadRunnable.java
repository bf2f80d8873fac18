package com.zenvivel.rings.linggan.ui;

class HeadUploadRunnable implements Runnable {
    private final UserEditingActivity activity;

    HeadUploadRunnable(UserEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadTask.run();
    }
}
