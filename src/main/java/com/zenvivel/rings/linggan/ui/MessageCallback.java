package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.rings.constant.LingGanData;

/**
 * The editor's messages: 3 updates the trim label and seeks to the range start, 8 the movie is
 * loaded, 9 restarts video and music at the range start, 10 the export is done (the upload form
 * opens with it), 11 plays the chosen music.
 */
class MessageCallback implements Handler.Callback {
    private final VideoEditorActivity2 activity;

    MessageCallback(VideoEditorActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        VideoEditorActivity2 a = activity;
        switch (msg.what) {
            case 3:
                if (a.videoView != null) {
                    a.videoView.seekTo((int) (a.selectedRange[0] * 1000));
                }
                break;
            case 8:
                if (a.videoView != null) {
                    a.videoView.start();
                }
                break;
            case 9:
                if (a.videoView != null) {
                    a.videoView.seekTo((int) (a.selectedRange[0] * 1000));
                    a.videoView.start();
                }
                if (a.musicPlayer != null) {
                    a.musicPlayer.seekTo((int) (a.musicdata[0] * 1000));
                    a.musicPlayer.start();
                }
                break;
            case 10:
                a.composing = false;
                a.findViewById(com.zenvivel.rings.R.id.mask).setVisibility(View.GONE);
                LingGanData.localVideoPath = a.outputPath;
                a.startActivity(new Intent(a, UploadFromLocalActivity.class));
                a.finish();
                break;
            case 11:
                a.playMusic();
                break;
            default:
                break;
        }
        return true;
    }
}
