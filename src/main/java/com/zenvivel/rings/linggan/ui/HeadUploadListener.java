package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.linggan.util.HeadUploadTask;

/** The new head picture is on the server: the profile is saved with it. */
class HeadUploadListener implements HeadUploadTask.HeadUploadListener {
    private final UserEditingActivity activity;

    HeadUploadListener(UserEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.saveUserInfo();
    }
}
