/*
 * Plays a movie file in portrait and lets the user close it, upload it or edit it. The intent
 * supplies the file path, a "from" source code and an optional VideoInfo. A missing path or a
 * missing file shows an error toast and leaves at once. Source 0 allows editing and returns to
 * AppUploadFromLocal, while source 1 hides the edit button and returns to AppCamera. Once playback
 * is prepared, progressUpdater is posted on handler, and onDestroy stops playback and clears that
 * handler's queue.
 */
package com.zenvivel.rings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenvivel.rings.model.VideoInfo;
import com.zenvivel.rings.util.VideoUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AppMoviePreview extends Activity implements MediaPlayer.OnPreparedListener, View.OnClickListener {
    private String moviePath;
    private VideoInfo videoInfo;
    VideoView videoView;
    ProgressBar progressBar;

    /**
     * The callback and progressUpdater receive this activity during field setup, so both exist
     * before onCreate runs.
     */
    private Handler.Callback handlerCallback = new MoviePreviewCallback(this);

    Handler handler = new Handler(handlerCallback);
    Runnable progressUpdater = new MovieProgressTask(this);

    /**
     * Holds the "from" extra, which defaults to 0 when absent, so a caller that gives no source
     * gets the upload-from-local behaviour in onCreate and navigateBack.
     */
    private int source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.app_movie_preview);
        moviePath = getIntent().getStringExtra("movie_path");
        source = getIntent().getIntExtra("from", 0);
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("VideoInfo");
        // Both checks return right after showErrorAndExit, so the views are never bound and
        // videoView stays null, which is why onPause, onResume and onDestroy test it.
        if (moviePath == null) {
            showErrorAndExit();
            return;
        }

        File tempFile = new File(moviePath);
        if (!tempFile.exists()) {
            showErrorAndExit();
            return;
        }

        findViewById(R.id.close).setOnClickListener(this);
        // Only source 0 wires the edit button; any other source hides it entirely.
        if (source == 0) {
            findViewById(R.id.edit).setOnClickListener(this);
        } else {
            findViewById(R.id.edit).setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.player_progress);
        videoView = (VideoView) findViewById(R.id.vv);
        findViewById(R.id.upload).setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setVideoURI(Uri.parse(moviePath));
        videoView.requestFocus();
        // start is called at once, and VideoView begins playing as soon as the media is prepared.
        videoView.start();
    }

    private void showErrorAndExit() {
        Toast.makeText(this, getResources().getString(R.string.error_movie_path), Toast.LENGTH_SHORT).show();
        navigateBack();
    }

    /**
     * A source other than 0 or 1 starts no activity and only finishes this one.
     */
    private void navigateBack() {
        if (source == 0) {
            startActivity(new Intent(this, AppUploadFromLocal.class));
        }
        if (source == 1) {
            Intent toMain = new Intent(this, AppCamera.class);
            // VideoInfo is forwarded only while the file it points to still exists, so a deleted
            // recording makes AppCamera open without it.
            if (videoInfo != null && new File(VideoUtil.getVideoPath(videoInfo)).exists()) {
                toMain.putExtra("VideoInfo", videoInfo);
            }
            startActivity(toMain);
        }
        finish();
        overridePendingTransition(R.anim.in1, R.anim.in2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through navigateBack, so the destination depends on source, and other
        // keys are reported as unhandled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        } else
            return false;
    }

    /**
     * Passes the path under "check_upload_name" to AppUploadFromLocal whatever the source, and
     * pauses playback first.
     */
    private void goToUpload() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }

        Intent toEditIntent = new Intent(this, AppUploadFromLocal.class);
        toEditIntent.putExtra("check_upload_name", moviePath);
        startActivity(toEditIntent);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.close:
            navigateBack();
            break;
        case R.id.upload:
            goToUpload();
            break;
        case R.id.edit:
            goToEdit();
            break;
        }
    }

    /**
     * Hands the path to AppVideoEditor under "movie_path", the same key this activity reads in
     * onCreate.
     */
    private void goToEdit() {
        Intent intent = new Intent(this, AppVideoEditor.class);
        intent.putExtra("movie_path", moviePath);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Removes any pending progressUpdater posts so they cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        handler.post(progressUpdater);
        progressBar.setMax(mp.getDuration());
        progressBar.setSecondaryProgress(mp.getDuration());
    }
}
