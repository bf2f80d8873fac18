package com.zenvivel.rings.linggan.util;

import android.app.NotificationManager;
import android.content.Context;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.entity.UploadFile;

import java.io.File;

/**
 * Uploads a head or background picture in UploadFile's blocks; run() blocks. When it is done the
 * upload notification (setId) goes and the listener is told.
 */
public class HeadUploadTask implements Runnable {

    public interface HeadUploadListener {
        void onFinish();
    }

    private final UploadFile upload;
    private long id;
    private HeadUploadListener listener;

    public HeadUploadTask(String url, File file, String remoteName) {
        upload = new UploadFile(url, file, remoteName);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setListener(HeadUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        upload.setOnUploadListener(new UploadFile.OnUploadListener() {
            public void onStart() {
            }

            public void onUpload(long size) {
            }

            public void onFinish() {
                ((NotificationManager) UILApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel((int) id);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            public void onError() {
            }

            public void onPause(String info) {
            }
        });
        upload.start();
    }
}
