package com.zenvivel.rings.linggan.ui;

import com.velrario.app.linggan.core.RingDownloadTask;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.HttpHelper;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONObject;

import java.io.File;

/**
 * The linggan server's calls (comments, likes, follows, messages, music, hot words): each posts a
 * JSON body to BASE + name and gets {"r":1,"d":...} back.
 */
public final class ServerCalls {
    public static final String BASE = "http://vic.i.ringtones.example/linggan/";

    private ServerCalls() {
    }

    /** The reply, or null when the server could not be reached or did not answer JSON. */
    public static JSONObject post(String name, JSONUtil body) {
        String reply = HttpHelper.postData(BASE + name, body);
        try {
            return reply.length() == 0 ? null : new JSONObject(reply);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the reply says the call succeeded (r = 1). */
    public static boolean ok(JSONObject reply) {
        return reply != null && reply.optInt("r") == 1;
    }

    /**
     * The download of a ring's video to its local file (the video folder when it has none yet);
     * run() it on a worker thread.
     */
    public static RingDownloadTask newDownload(VideoInfos ring, RingDownloadTask.DownloadListener listener) {
        if (ring.getLocalUrl() == null || ring.getLocalUrl().length() == 0) {
            ring.setLocalUrl(LingGanData.videoSavePath + ring.getFilename());
        }
        new File(ring.getLocalUrl()).getParentFile().mkdirs();
        return new RingDownloadTask(ring.getNetUrl(), ring.getLocalUrl(), listener);
    }
}
