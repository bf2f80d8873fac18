/*
 * Lists local video files and lets the user upload one of them with a title. Scanning runs off the
 * main thread: loadLocalVideos starts a LocalVideoLoadRunnable, and scanDirectory walks folders
 * recursively, adding videos of at most 100 MiB to the shared files list. A scan stops when the
 * activity is destroyed or files is null. The chosen path lives in the static
 * LingGanData.localVideoPath, which onCreate, onResume, the form cancel button, upload and close
 * read or clear. Background work reports back through handler, built with
 * UploadFromLocalHandlerCallback, which gets MSG_PREVIEW_READY from loadVideoInfo and
 * MSG_FILE_SELECTED from onResume.
 */
package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.util.StrUtil;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.core.adapter.VideoListAdapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.KeywordUtils;
import com.zenvivel.rings.util.NetworkUtil;
import com.zenvivel.rings.util.MediaHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class UploadFromLocalActivity extends BaseActivity implements View.OnClickListener {

    private View returnView;
    ListView listView;
    VideoListAdapter videoAdapter;
    private View headerView;
    private View waitView;
    /**
     * Shared between the scanning thread and the UI; close() empties it and then sets it to null,
     * and scanDirectory checks for null so a scan still running stops adding files.
     */
    List<File> files = new LinkedList<File>();
    Runnable startRunnable = new UploadFromLocalStartRunnable(this);

    private static final int MSG_LIST_UPDATE = 2;
    public static final int MSG_FILES_LOADED = 4;

    /**
     * 104857600 bytes is 100 × 1024 × 1024, so a file of exactly 100 MiB is still accepted and one
     * byte more is skipped.
     */
    private final int MAX_FILE_SIZE = 104857600;

    private View formView;
    private EditText titleEdit;
    private View noWifiTipsView;
    private TextView licenseText;
    private View licenseCheckMark;
    private View tipsView;
    private boolean licenseChecked = true;

    /**
     * Field initializers run in textual order, so the callback exists when the Handler below is
     * built with it; the Handler binds to the thread that constructs the activity, so messages are
     * handled on the main thread.
     */
    private android.os.Handler.Callback handlerCallback = new UploadFromLocalHandlerCallback(this);
    public android.os.Handler handler = new Handler(handlerCallback);

    private InputMethodManager inputMethodManager;

    public static final int MSG_FILE_SELECTED = 9988;
    /**
     * Sent only by loadVideoInfo, with an Object array as payload.
     */
    private final int MSG_PREVIEW_READY = 7733;

    boolean listLoaded = false;
    /**
     * Set in onDestroy. scanDirectory checks it on every call, so a running scan stops descending
     * once the activity is destroyed, although the loop over the current directory still finishes.
     */
    private boolean destroyed = false;

    /**
     * 递归查找目录下大小不超过上限的视频文件
     */
    protected void scanDirectory(String localpath) {
        // The field is read once into a local, so one directory's loop keeps a stable reference
        // even if close() nulls files meanwhile; each recursive call reads the field again and
        // returns at once when it is null or the activity is destroyed.
        List<File> list = files;
        if (destroyed || list == null) {
            return;
        }
        File f = new File(localpath);
        if (f.exists() && f.isDirectory() && f.listFiles() != null) {
            for (File subf : f.listFiles()) {
                if (subf.isFile() && MediaHelper.getInstance().isVideo(subf)) {
                    // Files larger than MAX_FILE_SIZE are skipped. contains() compares File paths,
                    // so a file reached twice is listed once, at the cost of a linear search
                    // through the LinkedList for each file.
                    if (subf.length() <= MAX_FILE_SIZE && !list.contains(subf)) {
                        list.add(subf);
                    }
                }
                // Directories whose names start with "." (for example ".thumbnails") are never
                // entered, so hidden folders contribute no videos; recursion depth follows folder
                // depth.
                if (subf.isDirectory() && !subf.getName().startsWith(".")) {
                    scanDirectory(subf.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Orders files newest first by lastModified and puts null entries last. A file modified at
     * 2000 compared with one at 1000 returns -1, so the newer one comes first; equal times return
     * 0 and keep their relative order in a stable sort.
     */
    static class NewestFirstComparator implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1 == null || o2 == null) {
                return o1 == null ? 1 : -1;
            }
            if (o1.lastModified() > o2.lastModified()) {
                return -1;
            }
            if (o1.lastModified() < o2.lastModified()) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_upload_from_local;
    }

    @Override
    public void findViews() {
        returnView = findViewById(R.id.return_bg);
        listView = (ListView) findViewById(R.id.list_view);
        waitView = findViewById(R.id.preview_wait_ani);
        titleEdit = (EditText) findViewById(R.id.form_title);
        noWifiTipsView = findViewById(R.id.no_wifi_tips);
        licenseText = (TextView) findViewById(R.id.upload_license);

        licenseCheckMark = findViewById(R.id.check01);
        tipsView = findViewById(R.id.tips);
        formView = findViewById(R.id.form);
    }

    @Override
    public void setListeners() {
        formView.setOnClickListener(this);
        licenseText.setOnClickListener(this);
        noWifiTipsView.setOnClickListener(this);
        returnView.setOnClickListener(this);
        findViewById(R.id.form_cancel).setOnClickListener(this);
        findViewById(R.id.form_upload).setOnClickListener(this);
        findViewById(R.id.no_wifi_cancel).setOnClickListener(this);
        findViewById(R.id.no_wifi_confirm).setOnClickListener(this);
        findViewById(R.id.license_check).setOnClickListener(this);
    }

    private SimpleDateFormat timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.rank_header, null);
        this.listView.addHeaderView(headerView);

        // Spins the waiting indicator about its own centre from 0 to 359 degrees every 1000 ms. A
        // repeat count of -1 is Animation.INFINITE, and the linear interpolator keeps the speed
        // constant instead of easing at each turn.
        RotateAnimation rotateAnimation1 = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateAnimation1.setDuration(1000);
        rotateAnimation1.setRepeatCount(-1);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation1.setInterpolator(lir);
        waitView.startAnimation(rotateAnimation1);

        licenseText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        licenseText.getPaint().setAntiAlias(true);// 抗锯齿

        // Formats a duration in milliseconds by treating it as a time since the epoch. UTC keeps
        // the local offset out, so 125000 ms prints "02:05". Only minutes and seconds are shown,
        // so 3725000 ms also prints "02:05".
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A video handed on by the movie preview is the one to upload.
        if (getIntent().getStringExtra("check_upload_name") != null) {
            LingGanData.localVideoPath = getIntent().getStringExtra("check_upload_name");
        }
        // The directory walk runs on its own thread, so onCreate does not wait for it;
        // startRunnable is then queued behind the current main-thread work.
        loadLocalVideos(this);

        handler.post(startRunnable);
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so a running scan stops. Clearing the handler then drops pending
        // messages, including any MSG_PREVIEW_READY that holds views.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.return_bg:
            close();
            break;

        case R.id.license_check:
            // licenseChecked starts true, so the first tap clears it. The mark uses INVISIBLE
            // rather than GONE, so the layout does not shift.
            licenseChecked = !licenseChecked;
            if (licenseChecked) {
                licenseCheckMark.setVisibility(View.VISIBLE);
            } else {
                licenseCheckMark.setVisibility(View.INVISIBLE);
            }
            break;

        case R.id.no_wifi_cancel:
            // Cancelling the mobile-data prompt also hides the title form, but leaves the chosen
            // path in localVideoPath.
            noWifiTipsView.setVisibility(View.INVISIBLE);
            this.formView.setVisibility(View.INVISIBLE);
            break;

        case R.id.no_wifi_confirm:
            // Confirming the mobile-data prompt sets UILApplication.instance.isOnlyWifi to false and
            // then uploads.
            UILApplication.instance.isOnlyWifi = false;
            upload();
            // The prompt is hidden even when upload() stops on a failed check.
            noWifiTipsView.setVisibility(View.INVISIBLE);
            break;

        case R.id.form_cancel:
            formView.setVisibility(View.INVISIBLE);
            // Closes the keyboard, empties the title and forgets the chosen video, so the next
            // selection starts fresh.
            inputMethodManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
            titleEdit.setText("");
            LingGanData.localVideoPath = null;
            break;

        case R.id.form_upload:
            // With no connection only a toast appears. A mobile connection shows the data prompt,
            // whose confirm button calls upload(). Only a connected, non-mobile network goes
            // straight to upload().
            if (!new NetworkUtil().isConnected(this)) {
                Toast.makeText(this, getResources().getText(R.string.upload_no_connect),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (new NetworkUtil().isMobile(this)) {
                showNoWifiTips();
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
            upload();
            break;

        case R.id.upload_license:
            Intent i = new Intent(this, LicenseActivity.class);
            i.putExtra("license_path", "file:///android_asset/upload.htm");
            startActivity(i);

            break;

        }

    }

    final void showUploadForm() {
        // When hasFileUpload is already true, only a toast appears and the form stays hidden.
        if (UILApplication.instance.hasFileUpload) {
            Toast.makeText(this, getResources().getText(R.string.has_uploaded), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Makes the title field focusable and focuses it, then toggles the soft keyboard so the
        // user can type at once.
        formView.setVisibility(View.VISIBLE);
        // 自动弹出键盘
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void showNoWifiTips() {
        noWifiTipsView.setVisibility(View.VISIBLE);
    }

    private void upload() {
        // Checks stop at the first failure, each with its own toast: license unchecked, empty
        // title, an all-digit title such as "12345", then a missing file. Only after all of them
        // pass is the upload handed to UILApplication.instance with the title and the logged-in
        // author's name.
        if (!licenseChecked) {
            Toast.makeText(this, getResources().getText(R.string.no_check_license),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StrUtil.isNotEmpty(titleEdit.getText().toString())) {
            Toast.makeText(this, getResources().getText(R.string.no_title_tips), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (AppUtils.isAllDigits(titleEdit.getText().toString())) {
            Toast.makeText(this, getResources().getText(R.string.title_all_number),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        File localfile = new File(LingGanData.localVideoPath);

        if (!localfile.exists()) {
            Toast.makeText(this, getResources().getText(R.string.no_file_tips), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        UILApplication.instance.upload(localfile, titleEdit.getText().toString(),
                LingGanData.loginUser.getAuthorName());
        Toast.makeText(this, getResources().getText(R.string.start_upload), Toast.LENGTH_SHORT)
                .show();

        // Reports analytics event "1022" with the file name, the size in bytes, the title and the
        // author. String concatenation turns the size into text, so 5242880 becomes "5242880".
        HashMap<String, String> map = new HashMap<String, String>();
        if (localfile.exists()) {
            map.put("上传视频文件名称", localfile.getName());
            map.put("上传视频尺寸", localfile.length() + "");
            map.put("上传视频名称", titleEdit.getText().toString());
            map.put("上传视频作者", LingGanData.loginUser.getAuthorName());
            UILApplication.instance.onEvent("1022", map);
        }

        // Resets the form; close() then clears the path and the list and finishes the activity.
        formView.setVisibility(View.INVISIBLE);
        titleEdit.setText("");

        close();

    }

    private void close() {
        // Clearing the static path keeps a later visit from picking this video up again. files is
        // emptied and then nulled so a scanning thread sees null and stops, and pending messages
        // are removed before finish(). overridePendingTransition right after finish() sets the
        // exit animation.
        LingGanData.localVideoPath = null;
        files.clear();
        files = null;
        handler.removeCallbacksAndMessages(null);
        finish();

        overridePendingTransition(R.anim.out1, R.anim.out2);

    }

    /**
     * Each call starts a fresh thread running LocalVideoLoadRunnable, which receives the activity
     * both as a plain reference and wrapped in a WeakReference. The callers here are onCreate and
     * onResume when refreshLocal is set.
     */
    private void loadLocalVideos(UploadFromLocalActivity uploadFromLocalActivity) {
        final WeakReference<UploadFromLocalActivity> weakReference = new WeakReference<UploadFromLocalActivity>(
                uploadFromLocalActivity);
        Thread thread = new Thread(new LocalVideoLoadRunnable(this, weakReference));
        thread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through close(), so the static path and the list are cleared the same way as
        // with the return button. Returning true consumes the key; any other key returns false
        // without calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Clearing refreshLocal on pause means onResume reloads only if the flag is set again
        // while this screen is in the background.
        LingGanData.refreshLocal = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        tipsView.setVisibility(View.GONE);

        // On a refresh the list is emptied and listLoaded reset before a new scan starts.
        if (LingGanData.refreshLocal) {
            listLoaded = false;
            files.clear();

            loadLocalVideos(this);
        }

        // onResume also runs right after onCreate. A path passed in the intent therefore triggers
        // MSG_FILE_SELECTED on first start, as well as when the user returns with a chosen file.
        if (LingGanData.localVideoPath != null) {
            handler.sendEmptyMessage(UploadFromLocalActivity.MSG_FILE_SELECTED);
        }

    }

    /**
     * 读取视频时长，交给界面线程填充元素
     * 
     * @param file
     * @param previewimageview
     * @param tv_time
     */
    public void loadVideoInfo(File file, final ImageView previewimageview, final TextView tv_time) {

        // Reads the duration by preparing a MediaPlayer synchronously on the calling thread. If
        // setDataSource or prepare throws IOException, duration stays 0 and the text becomes
        // "00:00". The player is released in finally either way.
        String filename;
        Message message = new Message();
        filename = AppUtils.getFileName(file.getAbsolutePath());

        MediaPlayer player = new MediaPlayer();
        long duration = 0;
        try {
            player.reset();
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            duration = player.getDuration();
        } catch (IOException e) {
            Log.d("devtester", "IOException" + e);
            e.printStackTrace();
        } finally {
            player.release();
        }
        Date date = new Date(duration);

        final String time = timeFormat.format(date);

        // The handler of MSG_PREVIEW_READY reads this array by position: file name, preview
        // ImageView, formatted time, then the time TextView.
        Object[] params = new Object[] { filename, previewimageview, time, tv_time };

        message.what = MSG_PREVIEW_READY;
        message.obj = params;
        // The views are touched only once the message reaches handler, which runs on the thread
        // the activity was created on.
        handler.sendMessage(message);

    }

}
