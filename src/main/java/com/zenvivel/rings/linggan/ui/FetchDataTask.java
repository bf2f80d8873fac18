package com.zenvivel.rings.linggan.ui;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Fetches the picture the red-packet page gave for sharing, then has it shared (without it if it can't be had). */
class FetchDataTask implements Runnable {
    private final RpWebActivity activity;

    FetchDataTask(RpWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File picture = null;
        if (activity.imageUrl != null && activity.imageUrl.length() > 0) {
            File file = new File(activity.getExternalCacheDir(), "redpacket_share.jpg");
            try (InputStream in = new URL(activity.imageUrl).openStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                picture = file;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Message.obtain(activity.handler, WebHandlerCallback.MSG_SHARE, picture).sendToTarget();
    }
}
