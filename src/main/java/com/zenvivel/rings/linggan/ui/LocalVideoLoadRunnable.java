package com.zenvivel.rings.linggan.ui;

import android.os.Environment;

import java.lang.ref.WeakReference;
import java.util.Collections;

/** Scans the camera folders for videos, newest first, while the upload screen is open. */
class LocalVideoLoadRunnable implements Runnable {
    private final UploadFromLocalActivity activity;
    private final WeakReference<UploadFromLocalActivity> reference;

    LocalVideoLoadRunnable(UploadFromLocalActivity activity, WeakReference<UploadFromLocalActivity> reference) {
        this.activity = activity;
        this.reference = reference;
    }

    @Override
    public void run() {
        UploadFromLocalActivity a = reference.get();
        if (a == null) {
            return;
        }
        a.scanDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        a.scanDirectory("/storage/DCIM");
        if (a.files != null) {
            Collections.sort(a.files, new UploadFromLocalActivity.NewestFirstComparator());
        }
        a.listLoaded = true;
        a.handler.sendEmptyMessage(UploadFromLocalActivity.MSG_FILES_LOADED);
    }
}
