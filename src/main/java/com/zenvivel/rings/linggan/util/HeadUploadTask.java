package com.zenvivel.rings.linggan.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.entity.UploadFile;

import java.io.File;

/**
 * Uploads a head or background picture in UploadFile's blocks; run() blocks. When it is done the
 * upload notification (setId) goes and the listener is told on the main thread.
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
                    // the listeners show the new picture: they run on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            listener.onFinish();
                        }
                    });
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
