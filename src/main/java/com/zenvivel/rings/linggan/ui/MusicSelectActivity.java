package com.zenvivel.rings.linggan.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velrario.app.linggan.core.RingDownloadTask;
import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.permission.PermissionChecker;
import com.zenvivel.rings.linggan.permission.PermissionFlow;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.util.DeviceBrandUtil;
import com.zenvivel.rings.linggan.util.ToastUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lib.common.core.logic.data.MusicRepository;
import app.core.common.logic.util.ResultUtils;
import lib.common.core.model.music.MusicInfo;

/**
 * 下载音乐 搜索音乐
 *
 */
public class MusicSelectActivity extends BaseActivity implements View.OnClickListener {
    private ImageView coverImage;
    EditText searchInput;
    View searchClear;
    ListView listView;
    MediaPlayer mediaPlayer;
    ImageView playButton;
    ProgressBar progressBar;
    private TextView timeView;
    private TextView nameView;
    private TextView singerView;
    private Button useButton;
    public long startMillis = 0;
    public long endMillis = 0;
    int duration;
    //	##############数据资源#################
    MusicRepository musicRepository;
    private MusicInfo currentMusic;
    List<MusicInfo> musicList = new LinkedList<MusicInfo>();
    List<MusicInfo> results = new LinkedList<MusicInfo>();
    String keyword;
    String localPath;
    /**
     * msgSearchCleared/msgSearchDone reuse the values 0 and 1 of
     * msgDownloadStart/msgDownloadFailed, so a what code alone does not tell which group it
     * belongs to.
     */
    public final int msgSearchCleared = 0;
    public final int msgSearchDone = 1;
    private final int msgDownloadStart = 0;
    private final int msgDownloadFailed = 1;
    private final int msgSoundPlay = 2;
    private final int msgSoundPause = 3;
    private final int msgSoundStop = 4;
    private final int msgDownloadDone = 5;

    public boolean isSearching = false;

    Handler.Callback handlerCallback = new MusicSelectHandlerCallback(this);
    Handler handler = new Handler(handlerCallback);
    RingDownloadTask currentPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.app_music_select;
    }

    private RelativeLayout soundView;
    private RelativeLayout soundClose;


    @Override
    public void initViews() {

        searchClear = findViewById(R.id.search_clear);
        searchInput = (EditText) findViewById(R.id.search_keywords);
        // 主显示区
        listView = (ListView) findViewById(R.id.listview);
        progressBar = (ProgressBar) findViewById(R.id.pro);
        singerView = (TextView) findViewById(R.id.tv_singer);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        soundView = (RelativeLayout) findViewById(R.id.sound_view);
        soundClose = (RelativeLayout) findViewById(R.id.sound_close);

        coverImage = (ImageView) findViewById(R.id.sound_img);
        playButton = (ImageView) findViewById(R.id.sound_play);
        useButton = (Button) findViewById(R.id.use);
    }

    @Override
    public void initData() {
        soundClose.setOnClickListener(this);
        useButton.setOnClickListener(this);
        soundView.setOnClickListener(this);
        searchClear.setOnClickListener(this);
        searchInput.setOnClickListener(this);
        findViewById(R.id.search_area).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        searchInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchMusic();
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible and clickable only while the field holds text.
                if (searchInput.getText().toString().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                    searchClear.setClickable(true);
                } else {
                    searchClear.setVisibility(View.INVISIBLE);
                    searchClear.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * 隐藏软键盘
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) super.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when an input method is active and the focused view has a window
        // token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    RingDownloadTask.DownloadListener downloadListener = new MusicDownloadListener(this);


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear:
                searchInput.setText("");
                searchClear.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessage(msgSearchCleared);
                break;
            case R.id.search_area:
                String key = searchInput.getText().toString();
                // Empty input is ignored, and keyword is updated only for non-empty text.
                if (!"".equals(key)) {
                    keyword = key;
                    searchMusic();
                }
                break;
            case R.id.sound_view:
                // Toggles pause and play when a player exists; otherwise it builds one from
                // localPath.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        playButton.setImageResource(R.drawable.v4_icon_play);
                        mediaPlayer.pause();
                    } else {
                        playButton.setImageResource(R.drawable.v4_icon_pause);
                        mediaPlayer.start();
                    }
                } else {
                    playSound();
                }
                break;
            case R.id.sound_close:
                stopSound();
                break;
            case R.id.use:
                // Without permissions it only asks for them and returns, leaving the selection
                // unmade.
                if (!permissionHelper.hasPermissions()) {
                    permissionHelper.requestPermissions();
                    return;
                }
                handler.sendEmptyMessage(msgSoundPlay);
                if (currentMusic != null)
                    ResultUtils.selectMusic(currentMusic.getId() + "");
                soundClose.setVisibility(View.INVISIBLE);
                handler.removeCallbacks(progressUpdater);
                // The player is released and nulled so onResume does not restart it after a
                // selection.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 下载音乐
     */
    public void downloadMusic(String path, MusicInfo music, int index) {
        Log.d("lgdebug", "download");
        localPath = path;
        currentMusic = music;
        // An existing file is reused only when its byte length equals the declared size. For
        // example, size "3145728" and a 3145728-byte file finish at once; any other length deletes
        // the file and downloads again. getSize() must parse as an int, or parseInt throws.
        if (new File(path).exists()) {
            if (new File(path).length() == Integer.parseInt(music.getSize())) {
                handler.sendEmptyMessage(msgDownloadDone);
                return;
            } else {
                new File(path).delete();
            }
        }
        new Thread(new MusicDownloadRunnable(this, path, music, index)).start();
    }

    /**
     * 搜索启动，启动线程
     */
    final void searchMusic() {
        // Results are cleared on this thread before the search thread starts.
        results.clear();
        new Thread(new MusicSearchRunnable(this)).start();
    }

    public void sound() {
        Log.d("lgdebug", "sound() ");

        soundClose.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(currentMusic.getCoverUrl(), coverImage, UILApplication.instance.options);
        playButton.setImageResource(R.drawable.v4_icon_pause);
        // 播放时间
        timeView.setText(currentMusic.getDuration() + getResources().getString(R.string.sec));
        singerView.setText(currentMusic.getSinger());
        nameView.setText(currentMusic.getName());
        progressBar.setSecondaryProgress(100);
        playSound();
    }

    private void playSound() {
        // The first call creates the player and attaches the completion listener. Later calls
        // reset and reuse that same player, so the listener stays attached. prepare() is
        // synchronous and blocks until the file is ready. An IOException is logged and the
        // unprepared player is released.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(localPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Duration is in milliseconds.
                duration = mediaPlayer.getDuration();
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playButton.setImageResource(R.drawable.v4_icon_play);
                        progressBar.setProgress(0);
                        progressBar.postInvalidate();
                        handler.removeCallbacks(progressUpdater);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(localPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                duration = mediaPlayer.getDuration();
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }
        progressBar.setMax(duration);
        // Posted even when preparing failed; progressUpdater catches the failure and stops itself.
        handler.post(progressUpdater);
    }

    private void requestVendorPermission() {

        // Brands must match these exact lowercase strings; any other brand opens nothing.
        String phoneModel = DeviceBrandUtil.getBrand();
        Map<String, String> permissionCmdMap = PermissionFlow.getSettingsPages();
        if (phoneModel.equals("xiaomi")) {
            PermissionHelper.startComponent(permissionCmdMap.get("xiaomi_background"), this);
        } else if (phoneModel.equals("vivo")) {
            PermissionHelper.startComponent(permissionCmdMap.get("vivo_background"), this);
        } else if (phoneModel.equals("huawei")) {
            PermissionHelper.startComponent(permissionCmdMap.get("huawei_sms"), this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        new Thread(new LocalMusicLoadRunnable(this)).start();
        musicRepository = new MusicRepository();
        // onClick's "use" branch relies on permissionHelper being created here.
        permissionHelper = new PermissionChecker(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the download task also drops every pending handler message, including progress
        // updates.
        if (currentPlayer != null) {
            currentPlayer.stop();
            handler.removeCallbacksAndMessages(null);
        }

        // The player is kept rather than released so onResume can continue it.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.v4_icon_play);
            handler.removeCallbacks(progressUpdater);
        }
    }

    private PermissionChecker permissionHelper;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Permissions are checked one by one. A denied RECORD_AUDIO or CAMERA with no rationale to
        // show means the system will not ask again. In that case a toast is shown and vendor
        // settings are opened, at most once per answer.
        if (requestCode == PermissionChecker.requestCode) {
            if (grantResults.length > 0) {
                boolean settingsOpened = false;
                for (int i = 0; i < grantResults.length; i++) {
                    Log.d("lgdebug", "grantResults.length=" + grantResults.length);
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("lgdebug", "拒绝");
                        String sss = permissions[i];
                        Log.d("lgdebug", " sss=====" + sss);

                        if (sss.equals("android.permission.RECORD_AUDIO")) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(MusicSelectActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                Log.d("lgdebug", "跳转 通话设置");
                                ToastUtils.show(this, "设置中开启 录音");
                                if (!settingsOpened) {
                                    settingsOpened = true;
                                    requestVendorPermission();
                                }
                            }
                        }
                        if (sss.equals("android.permission.CAMERA")) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(MusicSelectActivity.this, Manifest.permission.CAMERA)) {
                                Log.d("lgdebug", "跳转 联系人设置");
                                ToastUtils.show(this, "设置中开启 照相");
                                if (!settingsOpened) {
                                    settingsOpened = true;
                                    requestVendorPermission();
                                }
                            }
                        }
                    } else {
                        String ssss = permissions[i];
                        Log.d("lgdebug", "成功");
                    }
                    Log.d("lgdebug", "短信   回调shoulde==" + ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS));
                }


            }
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any existing player restarts here, including one the user had paused.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.v4_icon_pause);

            handler.post(progressUpdater);
        }
    }

    /**
     * The player is released and nulled, so the next tap on the sound view builds a new one.
     */
    protected void stopSound() {
        soundClose.setVisibility(View.INVISIBLE);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Reschedules itself every 100 ms while playing. A null player throws, which is caught and
     * ends the loop.
     */
    Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            try {
                if (mediaPlayer.isPlaying()) {
                    int progress = mediaPlayer.getCurrentPosition();
                    synchronized (progressBar) {
                        progressBar.setProgress(progress);
                        progressBar.postInvalidate();
                    }
                    handler.postDelayed(progressUpdater, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.removeCallbacks(progressUpdater);
            }
        }
    };
}
