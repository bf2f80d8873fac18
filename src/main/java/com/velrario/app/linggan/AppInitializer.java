package com.velrario.app.linggan;

import android.app.Activity;
import android.content.Context;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

import java.util.List;

/**
 * Links the ring store to the home screen of the linggan version: which ring is the default one,
 * and the one listener (MainActivity1) told when the user's rings change.
 */
public class AppInitializer {

    public interface RingListener {
        void showPreviewData(String path, VideoInfos video);

        void onRingStateChange(VideoInfos video);

        void onRingDefaultChange(VideoInfos video);

        void addDownload(VideoInfos video);

        void updateMyTips(VideoInfos video);

        void updateMyTipsByName(String category);

        void sendRingMessage(String path, VideoInfos video);

        void onDownloadFinished(VideoInfos video);
    }

    public static RingListener ringListener;
    /** The default call ring. */
    public static VideoInfos currentRing;

    public static void setRingListener(RingListener listener) {
        ringListener = listener;
    }

    /** The call screen style the user chose (1..6, ThemeType1..6). */
    public static int getCallMode(Context context) {
        return context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS)
                .getInt("PhoneCallode", LingGanData.phoneCallode);
    }

    /** The home screen is up: it learns the default ring. */
    public static void onMainCreated(Activity activity) {
        currentRing = LingGanData.curVideos;
    }

    /** Reads the signed-in user's own rings (the DIY and uploaded ones) into LingGanData.ringList. */
    public static void loadUserRings(Context context, String userId) {
        List<VideoInfos> rings = LingGanData.loadDiyData();
        LingGanData.ringList.clear();
        if (userId != null && userId.length() > 0) {
            LingGanData.ringList.addAll(rings);
        }
    }
}
