package com.zenvivel.rings.linggan.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Fills the trim track's slots with frames of the movie, one every interval seconds. */
class ThumbnailLoader implements Runnable {
    private final VideoEditorActivity2 activity;
    private final float interval;

    ThumbnailLoader(VideoEditorActivity2 activity, float interval) {
        this.activity = activity;
        this.interval = interval;
    }

    @Override
    public void run() {
        int count = activity.thumbnailContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            final ImageView slot = (ImageView) activity.thumbnailContainer.getChildAt(i).findViewById(
                    com.zenvivel.rings.R.id.iv_frame);
            final Bitmap frame = activity.getFrame(activity.moviePath, 70, 70, (int) (i * interval));
            if (frame != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        slot.setImageBitmap(frame);
                    }
                });
            }
        }
        try {
            activity.retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
