package com.zenvivel.rings.linggan.ui;

import android.widget.Toast;

import com.zenvivel.rings.R;

import Jni.FFmpegCmd;

/** What ffmpeg tells while the editor exports: progress on the mask, then done or failed. */
class FfmpegExecCallback implements FFmpegCmd.OnEditorListener {
    private final VideoEditorActivity2 activity;

    FfmpegExecCallback(VideoEditorActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.handler.sendEmptyMessage(10);
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.composing = false;
                activity.findViewById(R.id.mask).setVisibility(android.view.View.GONE);
                Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgress(final float progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.progressText.setText((int) (progress * 100) + "%");
            }
        });
    }
}
