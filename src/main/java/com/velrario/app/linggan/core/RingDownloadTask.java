package com.velrario.app.linggan.core;

import com.zenvivel.rings.entity.DownloadFile;

import java.io.File;
import java.net.MalformedURLException;

/**
 * Downloads one ring (or music) file, resuming a partial one, and tells its listener. run() blocks:
 * start it on a worker thread. stop() halts it after the current chunk; cancel() also drops the
 * partial file.
 */
public class RingDownloadTask implements Runnable {

    public interface DownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long length);

        default void onDownloadComplete() {
        }

        default void onDownloadFailed() {
        }
    }

    private final String url;
    private final String path;
    private final DownloadListener listener;
    private DownloadFile file;
    private volatile boolean stopped;

    public RingDownloadTask(String url, String path, DownloadListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        file = new DownloadFile(path, url);
        file.setListener(new DownloadFile.OnDownloadListener() {
            public void onStart() {
                listener.onDownloadStart();
            }

            public void onDownload(long size) {
                listener.onDownloadProgress(size);
            }

            public void onPause() {
            }

            public void onFinish() {
            }
        });
        try {
            if (!stopped) {
                file.download();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (file.hasComplete()) {
            listener.onDownloadComplete();
        } else {
            listener.onDownloadFailed();
        }
    }

    public void stop() {
        stopped = true;
        if (file != null) {
            file.pause();
        }
    }

    public void cancel() {
        stop();
        new File(path + ".download").delete();
    }
}
