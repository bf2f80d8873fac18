package com.zenvivel.rings.linggan.ui;

import android.os.Environment;

import java.lang.ref.WeakReference;
import java.util.Collections;

/** Scans the camera folders for videos on a worker thread, newest first, then tells the screen. */
class LocalVideoLoadRunnable implements Runnable {
    private final WeakReference<UploadFromLocalActivity> ref;

    LocalVideoLoadRunnable(UploadFromLocalActivity activity, WeakReference<UploadFromLocalActivity> ref) {
        this.ref = ref;
    }

    @Override
    public void run() {
        UploadFromLocalActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        activity.scanDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
        activity.scanDirectory("/storage/DCIM");
        if (activity.files != null) {
            Collections.sort(activity.files, new UploadFromLocalActivity.NewestFirstComparator());
        }
        activity.listLoaded = true;
        activity.handler.sendEmptyMessage(UploadFromLocalActivity.MSG_FILES_LOADED);
    }
}
