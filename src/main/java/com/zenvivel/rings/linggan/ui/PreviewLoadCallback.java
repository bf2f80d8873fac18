package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.content.Intent;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

import java.util.LinkedList;
import java.util.List;

/** A video the home screen was asked to show (a "preview" link) has loaded: the preview opens on it. */
public class PreviewLoadCallback implements LingGanData.VideoLoadCallback {
    /** The preview screen (linggan part 2), named so the home screen can open it. */
    static final String PREVIEW = "com.zenvivel.rings.linggan.ui.PreviewActivity3";
    private final MainActivity1 activity;

    PreviewLoadCallback(MainActivity1 activity) {
        this.activity = activity;
    }

    /** Opens the preview on the videos, at position. */
    public static void open(Context context, List<VideoInfos> videos, int position) {
        LingGanData.playVideoList = videos;
        LingGanData.playVideoPos = position;
        Intent intent = new Intent().setClassName(context, PREVIEW).putExtra("ismainflow", true);
        context.startActivity(intent);
    }

    @Override
    public void onVideoLoaded(VideoInfos video) {
        if (video != null) {
            List<VideoInfos> videos = new LinkedList<VideoInfos>();
            videos.add(video);
            open(activity, videos, 0);
        }
    }
}
