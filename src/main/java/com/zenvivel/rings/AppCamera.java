/*
 * Records a portrait video of up to 60 seconds from one of the device cameras into the DCIM/Camera
 * folder, then offers to hand the file to the upload screen or to delete it and reopen this
 * screen. The preview starts only after onResume has run and the surface exists, and
 * surfaceChanged is what normally triggers it. startPreview opens, configures and unlocks the
 * camera so that initMediaRecorder can attach it to a MediaRecorder. A shutter tap prepares and
 * starts the recorder and posts a one-second countdown on the progress bar. stopRecording runs on
 * a second tap, when the countdown reaches zero, or in onPause, and it releases both the recorder
 * and the camera.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvivel.rings.bodys.RoundProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SdCardPath")
public class AppCamera extends Activity implements View.OnClickListener {

    private SurfaceView mCameraPreview;
    private SurfaceHolder mSurfaceHolder;
    private Camera camera;
    private RoundProgressBar timeProBar;
    /**
     * Recording limit in seconds. It is also the progress bar's max, which drops by one unit per
     * second, and it becomes the recorder's max duration after multiplying by 1000.
     */
    private final int timeLimit = 60;
    private MediaRecorder mediaRecorder;
    private ImageView recordButton;
    private View header;
    private static final String TAG = "AppCamera";
    private View tip;
    /**
     * Index passed to Camera.open. It starts at 1 and is set to 0 in onCreate when only one camera
     * exists. Index 1 gets a 270 degree orientation hint, while index 0 gets 90 degrees and
     * continuous video focus.
     */
    private int CAMERA_ID = 1;
    /**
     * Time of the last preview start, which the switch button uses to debounce taps.
     */
    private long switchTime;
    /**
     * True while index 1 is open, so the next switch moves to index 0.
     */
    private boolean useFrontCamera = true;
    /**
     * Set only after the recorder has actually started. It blocks camera switching and the back
     * key, and it stops the countdown from stopping a take twice.
     */
    private boolean isRecording = false;
    /**
     * Path of the latest take, set in initMediaRecorder and read by stopRecording and the confirm
     * and cancel buttons.
     */
    private String videoFilePath;
    /**
     * Mirrors the surface callbacks, and startPreview does nothing while it is false.
     */
    private boolean isSufaceCreated = false;
    private boolean hasOnlyOneCamera = false;
    // The DCIM folder that AppUploadFromLocal scans, so the take is found there under the same path.
    private String videoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";

    /**
     * Static handler holding only a weak reference, so queued messages do not keep the activity
     * alive. Message 0 finishes the activity with a slide animation.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and close messages so none of them run after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d("bobowa", "oncreate");
        setContentView(R.layout.app_camera);
        //获得摄像头图像
        mCameraPreview = (SurfaceView) findViewById(R.id.camera_preview);
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);
        timeProBar = (RoundProgressBar) findViewById(R.id.time_progress_bar);
        timeProBar.setVisibility(View.INVISIBLE);
        header = findViewById(R.id.header);
        timeProBar.setMax(timeLimit);
        // The bar starts full at 60 and counts down toward 0 during a take.
        timeProBar.setProgress(timeLimit);
        // With a single camera, index 1 does not exist, so index 0 is used instead and switching
        // is disabled.
        if (Camera.getNumberOfCameras() == 1) {
            hasOnlyOneCamera = true;
        }
        //check whether has only one Camera
        if (hasOnlyOneCamera) {
            CAMERA_ID = 0;
        }
        recordButton = (ImageView) findViewById(R.id.record_shutter);
        recordButton.setOnClickListener(this);
        View switchCamera = findViewById(R.id.switch_camera);
        switchCamera.setOnClickListener(this);
        tip = findViewById(R.id.save_upload_tips);
        tip.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Any take in progress is finalised before the camera is released.
        if (isRecording) {
            stopRecording();
        }
        // Releases the camera even when not recording; onResume reopens it.
        stopPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // If the surface does not exist yet, startPreview returns at once and surfaceChanged
        // starts the preview later.
        mSurfaceHolder = mCameraPreview.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        startPreview();
    }

    private void startPreview() {
        // Guards against opening the camera twice, since both onResume and surfaceChanged call
        // this, and against starting before the surface exists.
        if (camera != null || !isSufaceCreated) {
            Log.d(TAG, "startPreview will return");
            return;
        }
        camera = Camera.open(CAMERA_ID);
        Camera.Parameters parameters = camera.getParameters();
        if (CAMERA_ID == 1) {
            List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
            // Takes the second supported preview size, so the list must hold at least two entries.
            Camera.Size size = previewSizeList.get(1);
            if (size != null) {
                Log.d("bobowa", "size.width=" + size.width + ", size.height=" + size.height);
                parameters.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
        }
        if (CAMERA_ID == 0) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
            Camera.Size size = previewSizeList.get(1);
            if (size != null) {
                Log.d("bobowa", "size.width=" + size.width + ", size.height=" + size.height);
                parameters.setPreviewSize(size.width, size.height);
            }
            camera.setParameters(parameters);
        }
        // Rotates the preview by 90 degrees to match the locked portrait orientation.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(mSurfaceHolder);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        camera.startPreview();
        // unlock must follow startPreview so MediaRecorder.setCamera can use the camera.
        // stopPreview reverses it with lock before release.
        camera.unlock();
        switchTime = System.currentTimeMillis();
    }

    private void stopPreview() {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(null);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            camera.stopPreview();
            // lock reclaims the camera from the recorder, and release frees it. Nulling the field
            // lets the next startPreview open a camera again.
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    @SuppressLint("SdCardPath")
    private void initMediaRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        // Reuses the preview camera, which startPreview already unlocked.
        mediaRecorder.setCamera(camera);
        // Playback rotation hint. It is set again after the sources are chosen.
        if (CAMERA_ID == 1) {
            mediaRecorder.setOrientationHint(270);
        }
        if (CAMERA_ID == 0) {
            mediaRecorder.setOrientationHint(90);
        }
        //设置声音来源
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置视频图像来源
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // setProfile must come after the audio and video sources. It sets the output format,
        // encoders, bit rates and frame size from the 480p camcorder profile.
        if (CAMERA_ID == 1) {
            mediaRecorder.setOrientationHint(270);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
        }
        if (CAMERA_ID == 0) {
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
        }
        //设置视频最大时长
        mediaRecorder.setMaxDuration(timeLimit * 1000);
        //设置视频保存路径等
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        // Creates the target folder if it is absent.
        File file = new File(videoPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // getPath drops the trailing slash, so the separator is added back, e.g.
        // "<external storage>/DCIM/Camera/VID_<currentTimeMillis>.mp4".
        videoFilePath = file.getPath() + File.separator + "VID_" + System.currentTimeMillis() + ".mp4";
        mediaRecorder.setOutputFile(videoFilePath);
    }

    /**
     * Calls prepare and then start. On any failure the recorder is released and nulled and
     * isRecording stays false, so the shutter handler never posts the countdown.
     */
    private void startRecording() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.prepare();
                mediaRecorder.start();
            }
        } catch (Exception e) {
            isRecording = false;
            Log.e(TAG, e.getMessage());
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }
        // Keeps the screen on during the take; stopRecording clears this flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        header.setVisibility(View.INVISIBLE);
        timeProBar.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.drawable.record_f);
        isRecording = true;
    }

    private void stopRecording() {
        if (mediaRecorder != null) {
            // Listeners are removed first so no callback reaches a recorder that is about to be
            // released.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            try {
                // stop throws RuntimeException when no valid data was recorded, for example when
                // stop comes right after start. The unusable file is then deleted.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop failed, no valid data recorded", e);
                new File(videoFilePath).delete();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // The camera is released here too, so camera is null after every take.
        stopPreview();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reports the take to analytics with the file name, the size in bytes and the duration in
        // seconds. The duration is max minus remaining progress, e.g. 60 - 45 = 15.
        HashMap<String, String> map = new HashMap<String, String>();
        File videoFile = new File(videoFilePath);
        if (null != videoFile && videoFile.exists()) {
            map.put("视频名称", videoFile.getName());
            map.put("视频尺寸", videoFile.length() + "");
            map.put("视频时长", (timeProBar.getMax() - timeProBar.getProgress()) + "");
            UILApplication.instance.onEvent("1021", map);
        }
        recordButton.setImageResource(R.drawable.record);
        isRecording = false;
        // Cancels the pending tick so a manual stop ends the countdown.
        handler.removeCallbacks(timeRunnable);
        timeProBar.setVisibility(View.INVISIBLE);
        header.setVisibility(View.VISIBLE);
        // Refills the countdown for the next take.
        timeProBar.setProgress(timeLimit);
    }

    /**
     * Runs on the main thread once per second while recording and lowers the bar by one each time.
     * From 60, the 60th tick reaches 0, and the following tick, about 61 seconds after start,
     * stops the take and shows the save/upload prompt.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeProBar.getProgress() > 0) {
                updateTimestamp();
                handler.postDelayed(timeRunnable, 1000l);
            } else {
                if (isRecording) {
                    stopRecording();
                    openTips();
                }
            }
        }
    };

    private void updateTimestamp() {
        int progress = timeProBar.getProgress();
        timeProBar.setProgress(progress - 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Other keys return false so their default handling still
        // applies.
        boolean flag = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isRecording) {
                // Back cannot leave during a take; the user must stop recording first.
                Toast.makeText(this, getResources().getText(R.string.on_camera_exit_tips), Toast.LENGTH_SHORT).show();
            } else {
                handler.sendEmptyMessage(0);
            }
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                handler.sendEmptyMessage(0);
                break;
            case R.id.switch_camera:
                Log.d("bobowa", "touch");
                // ignore switches within 1000ms of the last preview start
                if (System.currentTimeMillis() - switchTime >= 1000l && !hasOnlyOneCamera && !isRecording) {
                    // Whichever index is open, the preview is torn down and reopened with the
                    // other index. The flag then flips to match.
                    if (useFrontCamera) {
                        CAMERA_ID = 0;
                        stopPreview();
                        startPreview();
                    } else {
                        CAMERA_ID = 1;
                        stopPreview();
                        startPreview();
                    }
                    useFrontCamera = !useFrontCamera;
                }
                break;
            case R.id.record_shutter:
                // Stopping shows the save/upload prompt. Starting posts the first tick only if the
                // recorder really started.
                if (isRecording) {
                    stopRecording();
                    openTips();
                } else {
                    initMediaRecorder();
                    startRecording();
                    if (isRecording) {
                        handler.postDelayed(timeRunnable, 1000l);
                    }
                }
                break;
            case R.id.confirm:
                tip.setVisibility(View.INVISIBLE);
                // Passes the take's absolute path to the upload screen under check_upload_name and
                // closes this screen. If the file is gone, the prompt is only hidden.
                if (new File(videoFilePath).exists()) {
                    Intent intent = new Intent(this, AppUploadFromLocal.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("check_upload_name", new File(videoFilePath).getAbsolutePath());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.cancel:
                // Deletes the take and relaunches this activity, which reopens the camera for a
                // fresh recording.
                tip.setVisibility(View.INVISIBLE);
                if (new File(videoFilePath).exists()) {
                    new File(videoFilePath).delete();
                }
                finish();
                Intent i = new Intent(this, AppCamera.class);
                startActivity(i);
                break;
        }
    }

    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        //销毁Surface会调用此方法
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d("bobowa", "surfaceDestroyed");
            isSufaceCreated = false;
        }

        //创建Surface会调用此方法
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d("bobowa", "surfaceCreated");
            isSufaceCreated = true;
        }

        //Surface大小发生改变
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d("bobowa", "surfaceChanged");
            // Also fires after creation and on resize. startPreview ignores the call while a
            // camera is already open.
            startPreview();
        }
    };

    private void openTips() {
        tip.setVisibility(View.VISIBLE);
    }

    static class MyHandler extends Handler {
        WeakReference<AppCamera> weakReference = null;

        public MyHandler(AppCamera appCamera) {
            weakReference = new WeakReference<AppCamera>(appCamera);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is ignored.
            AppCamera appCamera = weakReference.get();
            if (appCamera == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    appCamera.finish();
                    appCamera.overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
                    break;
            }
        }
    }
}
