package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.faceunity.fulivedemo.FUDualInputToTextureExampleActivity2;

import java.io.File;

/**
 * 播放上传页面
 */
public class MoviePreviewActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener {
    VideoView videoView;
    ProgressBar progressBar;

    private VideoInfos videoInfo;
    private String moviePath;
    private int fromMode;

    /**
     * Consumes every message without acting on it; the handler only schedules progressUpdater.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    Handler handler = new Handler(handlerCallback);

    /**
     * 更新播放的进度条
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (videoView.isPlaying()) {
                    int progress = videoView.getCurrentPosition();
                    synchronized (progressBar) {
                        progressBar.setProgress(progress);
                        progressBar.postInvalidate();
                    }
                    handler.postDelayed(progressUpdater, 50);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.removeCallbacks(progressUpdater);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.app_movie_preview;
    }



    /**
     * 初始化页面组件
     */
    @Override
    public void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.player_progress);
        videoView = (VideoView) findViewById(R.id.vv);
        if (moviePath != null && new File(moviePath).exists()) {
            videoView.setVideoURI(Uri.parse(moviePath));
        }
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void initData() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        // fromMode 0 is also the value when the "from" extra is missing. Any other value hides the
        // edit button.
        if (fromMode == 0) {
            findViewById(R.id.edit).setOnClickListener(this);
        } else {
            findViewById(R.id.edit).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finishWithAction();
                break;
            case R.id.edit:
                openEditor();
                break;
            case R.id.upload:
                uploadMovie();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because moviePath and fromMode must be set before
        // the views and listeners use them.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // A null or missing file shows a toast and leaves through finishWithAction.
        validateMoviePath();
    }


    @Override
    protected void onDestroy() {
        // Playback is stopped before pending progress updates are dropped.
        videoView.stopPlayback();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishWithAction();
            return true;
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        handler.post(progressUpdater);
        // Max and secondary progress are both the duration in ms, so the bar fills exactly at the
        // end.
        progressBar.setMax(mp.getDuration());
        progressBar.setSecondaryProgress(mp.getDuration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
    }

    /**
     * 关闭页面，按来源打开上传页面或录制页面
     */
    private void finishWithAction() {
        // fromMode 0 returns to the local upload page. fromMode 1 reopens the recorder, attaching
        // videoInfo only when its video file exists. Any other value only finishes.
        if (fromMode == 0) {
            startActivity(new Intent(MoviePreviewActivity.this, UploadFromLocalActivity.class));
        }
        if (fromMode == 1) {
            Intent recorder = new Intent(this, FUDualInputToTextureExampleActivity2.class);
            if (videoInfo != null && new File(AppUtils.getVideoPath(videoInfo)).exists()) {
                recorder.putExtra("VideoInfo", videoInfo);
            }
            startActivity(recorder);
        }
        int fromMode1 = fromMode;
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    /**
     * 去视频编辑器
     */
    private void openEditor() {
        Intent intent = new Intent(MoviePreviewActivity.this, VideoEditorActivity2.class);
        intent.putExtra("movie_path", moviePath);
        startActivity(intent);
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * 文件打开错误提示，退出页面
     */
    private void showErrorAndExit() {
        Toast.makeText(this, getResources().getString(R.string.error_movie_path), Toast.LENGTH_SHORT).show();
        finishWithAction();
    }

    /**
     * 接收启动该activity的intent,做一些初始化工作
     */
    private void readIntentExtras() {
        moviePath = getIntent().getStringExtra("movie_path");
        fromMode = getIntent().getIntExtra("from", 0);
        videoInfo = (VideoInfos) getIntent().getSerializableExtra("VideoInfo");
    }

    /**
     * 验证一下文件路径
     */
    private void validateMoviePath() {
        if (moviePath == null) {
            showErrorAndExit();
        } else if (!new File(moviePath).exists()) {
            showErrorAndExit();
        }
    }

    /**
     * 去上传页面
     */
    private void uploadMovie() {
        // Playback is paused before leaving. The upload page gets the path as "check_upload_name".
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        Intent intent = new Intent(MoviePreviewActivity.this, UploadFromLocalActivity.class);
        intent.putExtra("check_upload_name", moviePath);
        startActivity(intent);
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
