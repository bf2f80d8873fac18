package com.faceunity.fulivedemo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.faceunity.FURenderer;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.linggan.ui.MoviePreviewActivity;

import app.shared.core.common.data.EncodeSettings;

/**
 * The camera recorder: the effects chosen on the panels go to the FaceUnity renderer, the device
 * records picture and sound (with the chosen background music "BGM" playing), and a finished
 * recording opens in the movie preview (from 1: closing it comes back here).
 */
public class FUDualInputToTextureExampleActivity2 extends FUBaseUIActivity2 {
    private final FURenderer renderer = new FURenderer();
    private MediaRecorder recorder;
    private MediaPlayer musicPlayer;
    private String moviePath;
    private boolean frontCamera = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new Handler();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recordButton.setOnClickListener(this);
    }

    @Override
    protected void startRecording() {
        EncodeSettings.prepareOutput();
        moviePath = EncodeSettings.getOutputPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(moviePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            systemErrorText.setVisibility(View.VISIBLE);
            return;
        }
        // The tap that started it hid the record button: it shows again, to stop the recording.
        recordButton.setVisibility(View.VISIBLE);
        String music = getIntent().getStringExtra("BGM");
        if (music != null) {
            musicPlayer = new MediaPlayer();
            try {
                musicPlayer.setDataSource(music);
                musicPlayer.prepare();
                musicPlayer.start();
            } catch (Exception e) {
                musicPlayer.release();
                musicPlayer = null;
            }
        }
    }

    @Override
    protected void stopRecording() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        Intent intent = new Intent(this, MoviePreviewActivity.class);
        intent.putExtra("movie_path", moviePath);
        intent.putExtra("from", 1);
        VideoInfos video = (VideoInfos) getIntent().getSerializableExtra("VideoInfo");
        if (video != null) {
            intent.putExtra("VideoInfo", video);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            recorder.release();
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void setBeautyLevel(int level) {
        renderer.setParam("blur_level", level);
    }

    @Override
    protected void setThinParam(int type, int value) {
        renderer.setParam(type == 0 ? "cheek_thinning" : "eye_enlarging", value);
    }

    @Override
    protected void setRedParam(int level, int value) {
        renderer.setParam("red_level", value);
    }

    @Override
    protected void setColorParam(int level, int value) {
        renderer.setParam("color_level", value);
    }

    @Override
    protected void setSkinParam(int type, int value) {
        renderer.setParam("face_shape_level", value);
    }

    @Override
    protected void setEffectParam(int type, int value) {
        renderer.setParam("effect_" + type, value);
    }

    @Override
    protected void switchCamera() {
        frontCamera = !frontCamera;
        renderer.setParam("front_camera", frontCamera);
    }

    @Override
    protected void setStickerPath(String effect) {
        renderer.setParam("sticker", effect);
    }

    @Override
    protected void setFilter(String effect) {
        renderer.setParam("filter", effect);
    }

    @Override
    protected void setFaceShape(int index) {
        renderer.setParam("face_shape", index);
    }
}
