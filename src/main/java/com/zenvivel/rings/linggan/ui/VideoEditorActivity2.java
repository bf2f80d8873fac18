/*
 * Drives a one-screen video editor that trims a movie to a time window, optionally lays a chosen
 * window of background music over it, and exports the result through FFmpeg. A `state` field
 * switches between the main panel (STATE_FOUR), the music panel (STATE_FIVE) and the trim panel
 * (STATE_SIX); click, back and save handlers move between them. Touch handlers drag the trim
 * points and music sliders and keep `selectedRange` (seconds of the movie) and `musicdata`
 * (seconds of the music) in step with pixel positions. `exportVideo` reads those two arrays to
 * build a cut or merge command, and progress and results come back through `ffmpegListener` and
 * the `handler` messages.
 */
package com.zenvivel.rings.linggan.ui;

import Jni.FFmpegCmd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.shared.core.common.data.EncodeSettings;
import com.zenvivel.rings.constant.LingGanData;
import app.core.common.logic.util.ResultUtils;
import com.velrario.app.linggan.widget.FullScreenVideoView;
import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseVideoActivity;
import com.zenvivel.rings.linggan.permission.PermissionChecker;
import com.zenvivel.rings.linggan.util.AppInstallChecker;
import com.zenvivel.rings.linggan.view.EditMusicProView;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

public class VideoEditorActivity2 extends BaseVideoActivity implements View.OnClickListener, View.OnTouchListener, LingGanData.MusicSelectListener {
    int fromMode;//0：返回本地上传页；1：删除视频并返回音乐选择页
    /**
     * These values serve both as panel states held in `state` and as `what` codes sent to
     * `handler`, whose `MessageCallback` decides what each message does.
     */
    private final int STATE_ONE = 1, STATE_TWO = 2, STATE_THREE = 3;
    private final int STATE_FOUR = 4, STATE_FIVE = 5, STATE_SIX = 6, STATE_SEVEN = 7, STATE_EIGHT = 8, STATE_NINE = 9, STATE_TEN = 10, STATE_ELEVEN = 11, STATE_TWELVE = 12, STATE_THIRTEEN = 13;
    protected static final int STATE_NONE = 0;
    View rightPoint, leftPoint;
    protected ImageView layoutContainer;
    protected Bitmap frameBitmap;
    /**
     * Touch bookkeeping: each `*StartX` is the finger's x within the dragged view at ACTION_DOWN,
     * and each MOVE shifts the view by the difference from the current x.
     */
    private float leftTouchX, rightTouchX, musicTouchX, musicTouchX2, leftTouchStartX, rightTouchStartX, musicTouchStartX, moveTouchStartX;
    private View rightShadow, leftShadow, maskView, musicMoveView;
    ImageView playButton;
    private ImageView saveButton, moveButton, uploadButton;
    LinearLayout thumbnailContainer;
    private RelativeLayout speedLayout, musicLayout, editorLayout, playLayout, editViewLayout, uploadViewLayout, musicViewLayout;
    TextView editorTimeView, progressText;
    private HorizontalScrollView scrollView;
    FullScreenVideoView videoView;
    MediaPlayer musicPlayer, mediaPlayer;
    MediaMetadataRetriever retriever;
    String moviePath, musicPath, outputPath;
    /**
     * Width in pixels of the thumbnail track that stands for 60 seconds of a long movie, or the
     * whole of a short one.
     */
    int trackWidth, unusedIndex;
    private int screenWidth, musicMoveWidth, musicDuration, trackInnerWidth;
    /**
     * `movieSeconds` is the movie length in whole seconds; `selectedSeconds` is the span between
     * the two trim points, recomputed by `updateTimeLabel` and 0 until that first runs.
     */
    float movieSeconds, selectedSeconds;
    private TextView overMusicTimeView, startMusicTimeView;
    private EditMusicProView musicProView;
    /**
     * `scrollOffset` is the thumbnail strip's scroll x captured at the last finger-up, added to
     * the left point's x when converting it to a start time.
     */
    private int segmentCount, scrollOffset, state = STATE_FOUR;
    private Handler.Callback messageCallback = new MessageCallback(this);
    Handler handler = new Handler(messageCallback);
    /**
     * Set true when an FFmpeg command starts; while it is true the back key only shows a toast.
     */
    boolean composing;
    private boolean trimConfirmed = false;
    /**
     * Start and end of the chosen movie window in seconds, initially 0 to `movieSeconds`;
     * `getSelectedRange` fills and returns this same array.
     */
    float[] selectedRange = new float[2];
    /**
     * Start and end in seconds of the chosen music window; an end of 0 means no window has been
     * chosen yet.
     */
    float[] musicdata = new float[2];
    /**
     * Pixel width that stands for 10 seconds on the track; the trim points are never dragged
     * closer together than this.
     */
    private float musicScale = 0f;
    /**
     * Receives FFmpeg results for every command this activity runs, since all three command
     * builders pass this one listener.
     */
    FFmpegCmd.OnEditorListener ffmpegListener = new FfmpegExecCallback(this);

    @Override
    public int getLayoutId() {
        return R.layout.app_video_editor2;
    }

    @Override
    public void initViews() {
        playLayout = findViewById(R.id.rela_play);
        maskView = findViewById(R.id.mask);
        thumbnailContainer = findViewById(R.id.img_content);
        editorTimeView = findViewById(R.id.editor_time);
        scrollView = findViewById(R.id.hsv);
        videoView = findViewById(R.id.vv);
        rightShadow = findViewById(R.id.r_shadow);
        leftShadow = findViewById(R.id.l_shadow);
        rightPoint = findViewById(R.id.r_point);
        leftPoint = findViewById(R.id.l_point);
        playButton = findViewById(R.id.play);
        uploadButton = findViewById(R.id.upload);
        saveButton = findViewById(R.id.save);
        musicLayout = findViewById(R.id.music);
        speedLayout = findViewById(R.id.speed);
        editorLayout = findViewById(R.id.editor);
        editViewLayout = findViewById(R.id.edit_view);
        uploadViewLayout = findViewById(R.id.upload_view);
        musicViewLayout = findViewById(R.id.music_view);
        musicMoveView = findViewById(R.id.music_move);
        musicProView2 = findViewById(R.id.music_pro);
        moveButton = findViewById(R.id.move);
        musicProView = findViewById(R.id.emp);
        overMusicTimeView = findViewById(R.id.over_music_time_tv);
        startMusicTimeView = findViewById(R.id.start_music_time_tv);
        progressText = findViewById(R.id.pro_tv);
    }

    @Override
    public void initData() {
        findViewById(R.id.back).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        moveButton.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);
        rightPoint.setOnTouchListener(this);
        leftPoint.setOnTouchListener(this);
        playButton.setOnClickListener(this);
        maskView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        editorLayout.setOnClickListener(this);
        musicProView2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Click dispatch; the back, save and music cases move between panel states, and save and
        // back behave differently per state.
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.save:
                confirmTrim();
                break;
            case R.id.upload:
                // Export only runs once permissions are granted; otherwise they are requested and
                // the user must tap upload again.
                PermissionChecker chk = new PermissionChecker(this);
                if (chk.hasPermissions()) {
                    exportVideo();
                    ResultUtils.onUpload();
                } else {
                    chk.requestPermissions();
                }

                break;
            case R.id.play:
            case R.id.vv:
                togglePlay();
                break;
            case R.id.music:
                // The music panel needs a selected track, so without `musicPath` only a toast is
                // shown and the state stays unchanged.
                if (musicPath != null) {
                    state = STATE_FIVE;
                    hideMainPanel();
                    prepareMusicTrack();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.p_select_music), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.speed:
                // Opens music selection and records in `LingGanData` that it came from here; the
                // choice comes back through `onMusicSelected`.
                Intent intent = new Intent(this, MusicSelectActivity.class);
                LingGanData.musicSelectFrom = 1;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.editor:
                state = STATE_SIX;
                hideMainPanel();
                editViewLayout.setVisibility(View.VISIBLE);
                editorTimeView.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                // Snapshots the current window before entering trim mode, so a later back press
                // can restore it through `resetRange`.
                selectedRange = getSelectedRange();
                handler.sendEmptyMessage(STATE_THREE);

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Track width is the screen width less 20 dp on each side; the inner width, less 11 dp per
        // side, bounds how far the right point can move.
        trackWidth = screenWidth - AppInstallChecker.dpToPx(this, 20) * 2;//轨道长度
        trackInnerWidth = screenWidth - AppInstallChecker.dpToPx(this, 11) * 2;//轨道中间长度
        Intent intent = getIntent();
        moviePath = intent.getStringExtra("movie_path");
        musicPath = intent.getStringExtra("BGM");
        Log.d("bobowa", "moviePath=" + moviePath);
        Log.d("bobowa", "musicPath=" + musicPath);
        // Thumbnails, duration and the video view are only set up when a movie path was passed in.
        if (moviePath != null) {
            loadMovie();
        }
        LingGanData.addMusicSelectListener(this);//注册音乐选择回调
        // Read after setup; `goBack` uses it on the main panel to decide where to return.
        fromMode = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void onDestroy() {
        // Stops playback and detaches the listeners before dropping the view, so no prepared or
        // completion callback reaches a destroyed activity.
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            if (playLayout != null) {
                playLayout.removeAllViews();
            }

        }
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }

        // Clears pending messages so `MessageCallback` does not run after destroy.
        handler.removeCallbacksAndMessages(null);
        Log.d("bobowa", "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; while FFmpeg is composing it only warns, otherwise it
        // goes through the same state logic as the on-screen back button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (composing) {
                Toast.makeText(this, getResources().getString(R.string.ffmpeg_toast), Toast.LENGTH_SHORT).show();
                return true;
            } else {
                goBack();
                return true;
            }
        }
        return false;
    }

    // pause videoView
    @Override
    protected void onPause() {
        super.onPause();
        // Video and music are paused together so they stay in step; `onResume` restarts the music
        // from the window start.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts STATE_THREE on every resume, the same message the trim panel posts when it opens.
        handler.sendEmptyMessage(STATE_THREE);
        if (musicPlayer != null) {
            // The cast binds before the multiply, so the start is truncated to whole seconds
            // first, e.g. 12.7 becomes 12 and then 12000 ms.
            musicPlayer.seekTo((int) musicdata[0] * 1000);
            musicPlayer.start();
        }
    }

    private void goBack() {
        // On the main panel back leaves the screen; from the trim or music panel it only returns
        // to the main panel and discards that panel's changes.
        if (state == STATE_FOUR) {
            if (fromMode == 1) {
                // With `fromMode` 1 the movie file is deleted before returning to music selection;
                // a `fromMode` other than 0 or 1 just finishes.
                new File(moviePath).delete();
                Intent intent = new Intent(this, MusicSelectActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in1, R.anim.in2);
            }
            Log.d("bobowa", "LingGanData.musicSelectFrom"+LingGanData.musicSelectFrom);
            if (fromMode == 0){
                Intent intent = new Intent(this, com.zenvivel.rings.linggan.ui.UploadFromLocalActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in1, R.anim.in2);
            }
            finish();
            overridePendingTransition(R.anim.out1, R.anim.out2);
            handler.removeCallbacksAndMessages(null);
        } else if (state == STATE_SIX) {
            state = STATE_FOUR;
            showMainPanel();
            resetRange();
        } else if (state == STATE_FIVE) {
            state = STATE_FOUR;
            showMainPanel();
            // Puts the music slider and the move button back at their start positions and resets
            // the music window to 0 through the movie length.
            musicMoveView.setX(0f);
            moveButton.setX(AppInstallChecker.dpToPx(this, 15));
            musicdata[0] = 0;
            musicdata[1] = movieSeconds;

        }
    }

    private void addWatermark() {
        composing = true;
        // Overlays `b.mov` at the top-left corner of `a.mp4`, both in the work directory, writing
        // `c.mp4`; the joined string is only built for the log.
        String[] cmds = {"ffmpeg", "-i", LingGanData.workDir + "a.mp4", "-vf",
                "\"movie=" + LingGanData.workDir + "b.mov [watermark]; [in][watermark] overlay=0:0\"", "-strict", "-2",
                LingGanData.workDir + "c.mp4"};
        StringBuffer sb = new StringBuffer();
        for (String cmd : cmds) {
            sb.append(cmd).append(" ");
        }
        Log.d("bobowa", "sb=" + sb.toString());
        maskView.setVisibility(View.VISIBLE);//遮罩层显示
        progressText.setText(getResources().getString(R.string.compose_videoing));//进度显示字样
        FFmpegCmd.exec(cmds, 1000000L, ffmpegListener);
    }

    private void showMainPanel() {
        saveButton.setVisibility(View.GONE);
        editorTimeView.setVisibility(View.GONE);
        editViewLayout.setVisibility(View.GONE);
        musicViewLayout.setVisibility(View.GONE);
        uploadViewLayout.setVisibility(View.VISIBLE);
        editorLayout.setVisibility(View.VISIBLE);
        musicLayout.setVisibility(View.VISIBLE);
        speedLayout.setVisibility(View.VISIBLE);
    }

    private void hideMainPanel() {
        uploadViewLayout.setVisibility(View.GONE);
        editorLayout.setVisibility(View.GONE);
        musicLayout.setVisibility(View.GONE);
        speedLayout.setVisibility(View.GONE);
    }

    private void loadMovie() {
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(moviePath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Integer division drops the fraction, so a duration of "65432" ms gives 65. A missing
            // or non-numeric value makes `parseInt` throw, and the catch rethrows it.
            movieSeconds = Integer.parseInt(time) / 1000;

            Log.d("bobowa", "movieTime=" + movieSeconds);
            // The retriever stays open for the thumbnails; ThumbnailLoader releases it.

            if (movieSeconds >= 60) {
                // A movie of 60 seconds or more gets one thumbnail per 10 seconds (e.g. 125 s
                // gives 12). Its track shows 60 s, so 10 s is a sixth of the track width.
                segmentCount = (int) movieSeconds / 10;
                addThumbnails(segmentCount, 10);
                musicScale = trackWidth / 6;
            } else {
                // A shorter movie always gets 6 thumbnails spread over its length. Ten seconds is
                // then 10/length of the track, e.g. 30 s on a 900 px track gives 300 px.
                segmentCount = 6;
                addThumbnails(segmentCount, movieSeconds / segmentCount);
                musicScale = 10f / movieSeconds * trackWidth;
            }

            // The window starts as the whole movie until the user moves the trim points.
            selectedRange[0] = 0;
            selectedRange[1] = movieSeconds;
            videoView.setOnCompletionListener(new CompletionListener(this));
            videoView.setOnPreparedListener(new PreparedListener(this));
            videoView.setVideoURI(Uri.parse(moviePath));
            // 8 is the value of STATE_EIGHT.
            handler.sendEmptyMessage(8);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the inferred type T lets a checked Throwable escape without wrapping; the
        // RuntimeException return type only lets callers write `throw rethrow(t)` so the compiler
        // sees the branch end.
        throw (T) thrown;
    }

    private void prepareMusicTrack() {
        saveButton.setVisibility(View.VISIBLE);
        musicViewLayout.setVisibility(View.VISIBLE);

        // The player is created once and kept; later visits to the music panel reuse it. A prepare
        // failure releases it and falls back to the main panel.
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
            try {
                musicPlayer.reset();
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setDataSource(musicPath);
                musicPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                musicPlayer.release();
                musicPlayer = null;
                state = STATE_FOUR;
                showMainPanel();
                return;
            }
            musicPlayer.start();
            mediaPlayer.setVolume(0, 0);
        }


        musicDuration = musicPlayer.getDuration();
        Log.d("bobowa", "musicTime=" + musicDuration);
        Log.d("bobowa", "ditanceTime=" + selectedSeconds);
        //移动条宽度/音乐条宽度=选取时长/音乐时长
        if (selectedSeconds != 0) {
            // The slider width keeps the ratio of the selected video span to the whole track. E.g.
            // a 900 px bar, 30 s selected and 180000 ms of music gives 900 × 30000 / 180000 = 150
            // px; with no span measured yet the full movie length is used.
            musicMoveWidth = (int) (musicProView.getWidth() * (selectedSeconds * 1000) / musicDuration);
        } else {
            musicMoveWidth = (int) (musicProView.getWidth() * (movieSeconds * 1000) / musicDuration);
        }

        Log.d("bobowa", "music_movieTimepro.getWidth()=" + musicProView2.getWidth());
        Log.d("bobowa", "*1000=" + movieSeconds * 1000f);
        Log.d("bobowa", "musicTime=" + musicDuration);
        Log.d("bobowa", "l=" + musicMoveWidth);
        //计算出移动条的宽度
        RelativeLayout.LayoutParams layouput1 = new RelativeLayout.LayoutParams(musicMoveWidth, musicMoveView.getHeight());
        layouput1.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        musicMoveView.setLayoutParams(layouput1);//为移动条重新设置宽度
        musicMoveView.setOnTouchListener(this);


        // The first visit defaults the music window to start at 0 and last as long as the movie.
        if (musicdata[1] == 0) {
            musicdata[0] = 0;
            musicdata[1] = movieSeconds;
        }

        Log.d("bobowa", "musicdata[0]=" + musicdata[0]);
        Log.d("bobowa", "musicTime=" + musicDuration);
        Log.d("bobowa", "emp.getWidth()=" + musicProView.getWidth());
        Log.d("bobowa", "music_move_weight=" + musicMoveWidth);
        startMusicTimeView.setText("" + (int) musicdata[0]);
        overMusicTimeView.setText("" + (int) musicdata[1]);
        // Converts the music start to pixels on `musicProView`, e.g. 45 s of a 180 s track on a
        // 900 px view gives 225.
        musicProView.setOffsets(musicdata[0] * 1000f / musicDuration * musicProView.getWidth(), musicMoveWidth);
    }

    private void cutClip(String input, int start, int duration, String output) {
        composing = true;
        // `-ss` and `-t` come before `-i`, so they apply to the input: `duration` seconds starting
        // at `start` seconds are copied into `output`.
        String[] cmds = {"ffmpeg", "-ss", AppInstallChecker.formatTime(start),
                "-t", AppInstallChecker.formatTime(duration),
                "-i", input, output};

        outputPath = output;

        maskView.setVisibility(View.VISIBLE);//遮罩层显示

        // The long argument is the clip length in seconds times 1000000.
        FFmpegCmd.exec(cmds, duration * 1000000L, ffmpegListener);
    }

    final float[] getSelectedRange() {
        //根据左端点和滚动位置计算选取的起止时间
        float timeInSeconds = movieSeconds >= 60 ? 60 : movieSeconds;
        // Maps the left point's position in the scrolled strip to seconds, e.g. scroll 0, left x
        // 250, track width 1000 and a 60 s span gives 15 s; the end adds `selectedSeconds`.
        float startPosition = (scrollOffset + leftPoint.getX()) / trackWidth * timeInSeconds;
        float endPosition = selectedSeconds + startPosition;
        Log.d("bobowa", "startTime＝" + startPosition);
        Log.d("bobowa", "endTime＝" + endPosition);
        // If both values come out 0, the earlier values in `selectedRange` are kept, so an
        // untouched track keeps the 0 to `movieSeconds` default.
        if (startPosition != 0 || endPosition != 0) {
            selectedRange[0] = startPosition;
            selectedRange[1] = endPosition;
        }
        // Returns the field itself, so callers that assign the result to `selectedRange` still
        // hold the same array.
        return selectedRange;
    }

    private void mergeClips(String trackNorm, int startAudio, int durationAudio, String trackHit, int startVideo, int durationVideo, String output) {
        composing = true;

        //本方法是合并两段音视频
        String[] cmds = {"ffmpeg", "-ss", AppInstallChecker.formatTime(startAudio),
                "-t", AppInstallChecker.formatTime(durationAudio),
                "-i", trackNorm,
                "-ss", AppInstallChecker.formatTime(startVideo),
                "-t", AppInstallChecker.formatTime(durationVideo),
                "-i", trackHit, output};
        // Input one is the audio source cut to the music window and input two is the video cut to
        // the movie window; both are seeked before decoding. The joined string is only logged.
        StringBuffer sb = new StringBuffer();
        for (String cmdZz :
                cmds) {
            sb.append(cmdZz).append(" ");
        }
        Log.d("bobowa", "sb=" + sb.toString());
        outputPath = output;

        maskView.setVisibility(View.VISIBLE);//遮罩层显示
        progressText.setText(getResources().getString(R.string.compose_videoing));//进度显示字样
        // Progress is scaled by the video duration, the longer of the two inputs in every call
        // from `exportVideo`.
        FFmpegCmd.exec(cmds, durationVideo * 1000000L, ffmpegListener);//合并两段音视频
    }

    private void resetRange() {
        // Puts both points at the track ends with zero-width shadows; `updateTimeLabel` then
        // recomputes `selectedSeconds` from those positions.
        selectedRange[0] = 0;
        selectedRange[1] = movieSeconds;
        leftPoint.setX(0);
        RelativeLayout.LayoutParams layouput1 = new RelativeLayout.LayoutParams(0, leftShadow.getHeight());
        layouput1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        leftShadow.setLayoutParams(layouput1);
        // The right point rests 18 dp before the inner track end, the same limit the drag handler
        // clamps to.
        rightPoint.setX(trackInnerWidth - AppInstallChecker.dpToPx(this, 18));
        RelativeLayout.LayoutParams layouput2 = new RelativeLayout.LayoutParams(0, rightShadow.getHeight());
        layouput2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        rightShadow.setLayoutParams(layouput2);
        updateTimeLabel();
    }

    private void confirmTrim() {

        if (state == STATE_SIX) {
            // Trim mode only commits a window of at least 10 seconds; a shorter one leaves the
            // user on the trim panel.
            if ((selectedRange[1] - selectedRange[0]) < 10) {
                Toast.makeText(this, getResources().getString(R.string.video_need_10s), Toast.LENGTH_LONG).show();
                return;
            }
            // Marks the trim as committed, which makes `exportVideo` cut the chosen window rather
            // than use the default.
            trimConfirmed = true;
            state = STATE_FOUR;
            showMainPanel();
        } else if (state == STATE_FIVE) {
            // Save on the music panel returns to the main panel and keeps the chosen window.
            state = STATE_FOUR;
            showMainPanel();
        }
    }

    final void playMusic() {

        // Creates the player on first use, otherwise resets and reloads the same player from
        // `musicPath`; either failure releases it and leaves `musicPlayer` null.
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
            try {
                musicPlayer.reset();
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setDataSource(musicPath);
                musicPlayer.prepare();
                musicPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                musicPlayer.release();
                musicPlayer = null;
            }
        } else {
            try {
                musicPlayer.reset();
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer.setDataSource(musicPath);
                musicPlayer.prepare();
            } catch (IOException ex) {
                ex.printStackTrace();
                musicPlayer.release();
                musicPlayer = null;
                return;
            }
            musicPlayer.start();
        }

    }

    private void updateTimeLabel() {
        if (movieSeconds >= 60) {
            // The span between the points as a fraction of the track, times the seconds the track
            // stands for, e.g. 400 px of 1000 px on a long movie gives 24 s.
            selectedSeconds = (rightPoint.getX() - leftPoint.getX()) / trackWidth * 60;
        } else {
            selectedSeconds = (rightPoint.getX() - leftPoint.getX()) / trackWidth * movieSeconds;
        }
        // One decimal place at most, e.g. 24.37 is shown as 24.4 followed by the seconds string.
        NumberFormat f = NumberFormat.getInstance();
        f.setMaximumFractionDigits(1);
        editorTimeView.setText(f.format(selectedSeconds) + getResources().getString(R.string.second));
    }

    private void exportVideo() {
        // The span is truncated to whole seconds before the check, so 9.8 s counts as 9 and is
        // refused.
        if ((int) (selectedRange[1] - selectedRange[0]) < 10) {//如果视频从原时间编辑小于10s，则提示需要10s
            Toast.makeText(this, getResources().getString(R.string.video_need_10supdate), Toast.LENGTH_SHORT).show();
            return;
        }
        // The checks run in order and each one that fails shows its own toast and stops the
        // export.
        if (movieSeconds < 10) {//如果视频原时间小于10s,则提示不需要更新
            Toast.makeText(this, getResources().getString(R.string.video_need_10s_no_update), Toast.LENGTH_SHORT).show();
            return;
        }
        // For a long movie both the movie and the selected span must exceed 60 s to be refused as
        // too long.
        if (movieSeconds > 60 && selectedSeconds > 60) {
            Toast.makeText(this, getResources().getString(R.string.video_toolong), Toast.LENGTH_SHORT).show();
            return;
        }
        if (musicPath == null) {//如果未选取音乐
            // Without music, a committed trim cuts exactly the chosen whole-second window into a
            // freshly prepared output path.
            if (trimConfirmed) {
                EncodeSettings.prepareOutput();
                File f = new File(EncodeSettings.getOutputPath());

                int beginTime = (int) selectedRange[0];//编辑视频选择时间相对于世界范围的开始时间，即视频需要合成的开始时间
                int distanceTime = (int) (selectedRange[1] - selectedRange[0]);//需要合成的持续时间，其单位为秒

                cutClip(moviePath, beginTime, distanceTime, f.getAbsolutePath());
            } else {
                // An uncommitted trim on a movie under 60 s skips FFmpeg and uses the original
                // file as output; a longer one is cut to its first 60 seconds.
                if (movieSeconds < 60) {
                    outputPath = moviePath;
                    handler.sendEmptyMessage(STATE_TEN);
                } else {
                    selectedRange[0] = 0;
                    selectedRange[1] = 60;
                    EncodeSettings.prepareOutput();
                    File f = new File(EncodeSettings.getOutputPath());
                    cutClip(moviePath, (int) selectedRange[0], (int) (selectedRange[1] - selectedRange[0]), f.getAbsolutePath());
                }
            }
        } else {
            // With music, the video keeps its span and the audio length is the music span only
            // when that is shorter and non-zero, e.g. 30 s of video with 20 s of music gives 20,
            // while 45 s or 0 s of music gives 30.
            EncodeSettings.prepareOutput();
            int selecDistanceTime = (int) (selectedRange[1] - selectedRange[0]);//选择的视频时间相对于世界范围的持续时间length
            int musicDistanceTime = (int) (musicdata[1] - musicdata[0]);//选择的音乐时间相对于世界范围的持续时间length
            if (musicDistanceTime > selecDistanceTime) {
                mergeClips(musicPath, (int) musicdata[0], selecDistanceTime, moviePath, (int) selectedRange[0], selecDistanceTime, EncodeSettings.getOutputPath());
            } else if (musicDistanceTime < selecDistanceTime) {
                if (musicDistanceTime != 0){
                    mergeClips(musicPath, (int) musicdata[0], musicDistanceTime, moviePath, (int) selectedRange[0], selecDistanceTime, EncodeSettings.getOutputPath());
                }else {
                    mergeClips(musicPath, (int) musicdata[0], selecDistanceTime, moviePath, (int) selectedRange[0], selecDistanceTime, EncodeSettings.getOutputPath());
                }
            } else if (musicDistanceTime == selecDistanceTime) {
                mergeClips(musicPath, (int) musicdata[0], selecDistanceTime, moviePath, (int) selectedRange[0], selecDistanceTime, EncodeSettings.getOutputPath());
            }
        }
    }

    private void togglePlay() {
        // Music follows the video's play state, and the play icon is shown only while paused.
        if (videoView.isPlaying()) {
            if (musicPlayer != null)
                musicPlayer.pause();
            videoView.pause();
            playButton.setImageResource(R.drawable.v4_icon_play);
            playButton.setVisibility(View.VISIBLE);
        } else {
            videoView.start();
            if (musicPlayer != null)
                musicPlayer.start();
            playButton.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On the thumbnail strip ACTION_DOWN is consumed and MOVE falls through to return false,
        // so the scroll view does its own scrolling.
        if (view.getId() == R.id.hsv) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (action == MotionEvent.ACTION_UP) {
                // The finger-up scroll x is stored so `getSelectedRange` can add it to the left
                // point's position before seeking the video to the new start.
                scrollOffset = view.getScrollX();
                float[] selectedRange = getSelectedRange();
                videoView.seekTo((int) (selectedRange[0] * 1000));
                return true;
            }
        }
        if (view.getId() == R.id.r_point) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                rightTouchStartX = motionEvent.getX();
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                selectedRange = getSelectedRange();
                videoView.seekTo((int) (selectedRange[0] * 1000));
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                rightTouchX = motionEvent.getX();
                // The view follows the finger by the difference between the down x and the current
                // x, both measured within the dragged view.
                float distanceX = rightTouchStartX - rightTouchX;
                // The right point is clamped at the inner track end and stays at least
                // `musicScale` (10 seconds) to the right of the left point.
                if (view.getX() - distanceX > trackInnerWidth - AppInstallChecker.dpToPx(this, 18)) {
                    view.setX(trackInnerWidth - AppInstallChecker.dpToPx(this, 18));
                } else if (view.getX() - distanceX < leftPoint.getX() + musicScale) {
                    //目的是止住不让该点向左运动了
                    view.setX(view.getX());
                } else {
                    view.setX(view.getX() - distanceX);
                }
                // The right shadow covers everything between the point and the clamp position,
                // e.g. a point 200 px short of that limit gets a 200 px shadow.
                int t1 = trackInnerWidth - ((int) view.getX()) - AppInstallChecker.dpToPx(this, 18);
                RelativeLayout.LayoutParams layouput2 = new RelativeLayout.LayoutParams(t1, rightShadow.getHeight());
                layouput2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                rightShadow.setLayoutParams(layouput2);
                updateTimeLabel();
                return true;
            }
        }
        if (view.getId() == R.id.l_point) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                leftTouchStartX = motionEvent.getX();
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                selectedRange = getSelectedRange();
                videoView.seekTo((int) (selectedRange[0] * 1000));
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                leftTouchX = motionEvent.getX();
                float distanceX = leftTouchStartX - leftTouchX;
                // The left point is clamped at 0 and stays at least `musicScale` left of the right
                // point, so a window never drops below 10 seconds.
                if (view.getX() - distanceX < 0) {
                    view.setX(0);
                } else if (view.getX() - distanceX > rightPoint.getX() - musicScale) {
                    //该条件止住向右移，即不让当前移动点移动到右边点的右侧
                    view.setX(view.getX());
                } else {
                    view.setX(view.getX() - distanceX);
                }
                // The left shadow spans from the track start to the point plus one pixel.
                RelativeLayout.LayoutParams layouput1 = new RelativeLayout.LayoutParams(((int) view.getX()) + 1, leftShadow.getHeight());
                layouput1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                leftShadow.setLayoutParams(layouput1);
                updateTimeLabel();
                return true;
            }
        }
        if (view.getId() == R.id.music_move) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                musicTouchStartX = motionEvent.getX();
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                // `musicDuration / 1000` is integer seconds, and the position is taken as a share
                // of the screen width, e.g. 180 s with x 270 on a 1080 px screen gives 45 s.
                musicdata[0] = (int) (musicDuration / 1000 * view.getX() / screenWidth);
                // The music window is the movie length long here, unlike the move button handler,
                // which uses the selected span when there is one.
                musicdata[1] = musicdata[0] + movieSeconds;
                musicPlayer.seekTo((int) (musicdata[0] * 1000));
                videoView.seekTo((int) (selectedRange[0] * 1000));

                handler.sendEmptyMessage(STATE_NINE);
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                musicTouchX = motionEvent.getX();
                float distanceX = musicTouchStartX - musicTouchX;
                //防止负数
                if (view.getX() - distanceX < 0) {
                    view.setX(0);
                    //防止该点移到终点
                } else if (view.getX() - distanceX > musicProView2.getWidth() - musicMoveWidth) {
                    // The slider's right edge stops at the end of `musicProView2`.
                    view.setX(musicProView2.getWidth() - musicMoveWidth);
                } else {
                    view.setX(view.getX() - distanceX);
                }
                return true;
            }
        }
        // Dragging the move button slides the highlighted region in `musicProView` and recomputes
        // the music window as it moves.
        if (view.getId() == R.id.move) {
            //移动moveBt的同时，也改变musicProView中选取区域的位置

            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                moveTouchStartX = motionEvent.getX();
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                musicTouchX2 = motionEvent.getX();
                float distanceX = moveTouchStartX - musicTouchX2;
                // The button travels between 15 dp and the screen width less 55 dp; at either
                // limit only the highlight is moved and the music window keeps its last value.
                if (view.getX() - distanceX < AppInstallChecker.dpToPx(this, 15)) {
                    view.setX(AppInstallChecker.dpToPx(this, 15));
                    musicProView.setOffsets(0, musicMoveWidth);
                } else if (view.getX() - distanceX > screenWidth - AppInstallChecker.dpToPx(this, 55)) {
                    view.setX(screenWidth - AppInstallChecker.dpToPx(this, 55));
                    musicProView.setOffsets(musicProView.getWidth(), musicMoveWidth);

                } else {
                    view.setX(view.getX() - distanceX);
                    musicProView.setOffsets(view.getX() - AppInstallChecker.dpToPx(this, 15), musicMoveWidth);
                    // The button's offset past 15 dp as a share of the music bar gives the start,
                    // e.g. a 300 px offset on a 900 px bar over 180 s gives 60 s.
                    musicdata[0] = (int) (musicDuration / 1000 * (view.getX() - AppInstallChecker.dpToPx(this, 15)) / musicProView.getWidth());

                    if (selectedSeconds != 0) {
                        musicdata[1] = musicdata[0] + selectedSeconds;
                    } else {
                        musicdata[1] = musicdata[0] + movieSeconds;
                    }
                    //防止结束时间超出音乐总时长
                    if (musicdata[1] > musicDuration / 1000) {
                        // A window that would run past the music end is shifted back with its
                        // length kept, e.g. 100 to 130 on 120 s of music becomes 90 to 120, and
                        // the start never goes below 0.
                        float span = musicdata[1] - musicdata[0];
                        musicdata[0] = Math.max(0, (musicDuration) / 1000 - span);
                        musicdata[1] = (musicDuration) / 1000;
                    }
                    startMusicTimeView.setText("" + (int) musicdata[0]);
                    overMusicTimeView.setText("" + (int) musicdata[1]);

                    //刷新
                    musicPlayer.seekTo((int) (musicdata[0] * 1000));
                    // Both players are seeked to their window starts together, then STATE_NINE is
                    // sent to the handler.
                    videoView.seekTo((int) (selectedRange[0] * 1000));
                    handler.sendEmptyMessage(STATE_NINE);

                }

                return true;
            }
        }
        // Touches on any other view are not consumed.
        return false;
    }

    private void addThumbnails(int count, float interval) {
        LayoutInflater mInflater = LayoutInflater.from(this);

        // Placeholder views are added at once on the UI thread; `ThumbnailLoader` fills them from
        // a background thread using the shared retriever.
        for (int i = 0; i < count; i++) {
            View view = mInflater.inflate(R.layout.v4_video_cut_item, thumbnailContainer, false);
            thumbnailContainer.addView(view);
        }

        new Thread(new ThumbnailLoader(this, interval)).start();
    }

    public Bitmap getFrame(String video, int dstWidth, int dstHeight, int seconds) {
        // Returns null for an empty path, a missing file, or a time with no frame. The frame comes
        // from `retriever`, so `loadMovie` must have set its source first.
        if (TextUtils.isEmpty(video)) {
            return null;
        }
        File file = new File(video);
        if (!file.exists()) {
            return null;
        }

        // Seconds become microseconds, and the nearest sync frame is taken, which can differ
        // slightly from the exact time.
        Bitmap bitmap = retriever.getFrameAtTime(seconds * 1000L * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (bitmap == null) {
            return null;
        }
        // The frame is stretched to exactly the requested size, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
    }

    @Override
    public void onMusicSelected(String fileName) {
        // A new track resets the music window to start at 0 and last the movie length, and moves
        // the button back to its 15 dp start.
        musicPath = fileName;
        musicSelected = true;
        musicdata[0] = 0;
        musicdata[1] = movieSeconds;
        //将moveBt重置在起始点
        moveButton.setX(AppInstallChecker.dpToPx(this, 15));
        // STATE_ELEVEN tells the handler a track was picked; the existing `musicPlayer`, if any,
        // is not reloaded here.
        handler.sendEmptyMessage(STATE_ELEVEN);
        Log.d("bobowa", "musicPath" + musicPath);

    }

    /**
     * Set once a track is chosen through the selection callback; this class never clears it.
     */
    boolean musicSelected = false;
    private View musicProView2;
}
