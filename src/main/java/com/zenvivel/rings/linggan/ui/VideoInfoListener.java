package com.zenvivel.rings.linggan.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

/** Fades the page's picture out once the video shows its first frame. */
class VideoInfoListener implements MediaPlayer.OnInfoListener {
    private final PreviewActivity3 activity;
    private final ImageView thumb;

    VideoInfoListener(PreviewActivity3 activity, ImageView thumb) {
        this.activity = activity;
        this.thumb = thumb;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            thumb.animate().alpha(0.0F).setDuration(200L).start();
        }
        return false;
    }
}
