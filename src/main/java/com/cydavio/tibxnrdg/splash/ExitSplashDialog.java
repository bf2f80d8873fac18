/*
 * Shows an exit-time promotional dialog with a cached splash image and an action button that
 * either fetches and installs an app or opens a web page, depending on GlitterVO.buttonType.
 * onCreate runs initData and then initView, and both read mGlittervo, so setGlittervo has to be
 * called before the dialog is first shown. initData finds the matching ToolBoxVO in a serialized
 * "toolSearch" list and marks it downloaded if its APK file is already on disk. initView binds the
 * views, labels and click handlers and fires show statistics. Downloads run through
 * DownLoadAPKNotifcationService, and broadcast receivers registered while the dialog is attached
 * to a window update the progress view and the button.
 */
package com.cydavio.tibxnrdg.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvitra.sdk.Task.YBOXStatisticsTask;
import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.melneza.toolbox.Utils.MarketUtils;
import com.melneza.toolbox.Utils.NetworkUtils;
import com.melneza.toolbox.Utils.PackageUtils;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.GlitterVO;
import com.cytatro.toolbox.bean.NotificationAppConfigVO;
import com.cytatro.toolbox.bean.ToolBoxListVO;
import com.cytatro.toolbox.bean.ToolBoxVO;
import com.dorvitra.sdk.download.DownLoadAPKNotifcationService;
import com.dorvitra.sdk.download.DownloadService;
import com.cydavio.tibxnrdg.xto.WebViewActivity;
import com.cydavio.tibxnrdg.xto.YBOXConstants;
import com.todddavies.components.progressbar.ProgressWheel;

import java.io.File;

public class ExitSplashDialog extends AlertDialog {
    private ImageView mSplashImg;
    Button mDownloadBtn;
    private Button mExitBtn;
    private Button mCloseBtn;
    private Bitmap mSplashBmp;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty object so initView can read its fields without a null check; setGlittervo
     * must not pass null, since initView dereferences it directly.
     */
    private GlitterVO mGlittervo = new GlitterVO();
    Context mContext;
    ToolBoxVO mToolVO = null;
    /**
     * Held in whole seconds; downAPKByUrl uses it to ignore repeat clicks within three seconds.
     */
    long downClickTime = 0; // 下载按钮点击时间
    private View.OnClickListener exitClick;
    /**
     * Set by errordownReceiver and cleared when progress arrives; networkReceiver retries the
     * download only while it is true.
     */
    boolean isDownloadError = false;
    ProgressWheel mDownLoadPro;

    /**
     * Keeps the given context as is, so if it is an Activity, actionClick starts WebViewActivity
     * without FLAG_ACTIVITY_NEW_TASK.
     */
    public ExitSplashDialog(Context context, int theme, View.OnClickListener exitClick) {
        super(context, theme);
        mContext = context;
        this.exitClick = exitClick;
    }

    /**
     * Stores the application context, which is never an Activity, so actionClick always adds
     * FLAG_ACTIVITY_NEW_TASK and the receivers are registered on the application context.
     */
    public ExitSplashDialog(Context context, View.OnClickListener exitClick) {
        super(context);
        mContext = context.getApplicationContext();
        this.exitClick = exitClick;
    }

    public void setGlittervo(GlitterVO glittervo) {
        mGlittervo = glittervo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView(mContext);
    }

    /**
     * The APK path is built from DOWNDIR plus the MD5 name of package and version, the same rule
     * downAPKByUrl uses, so both agree on whether the file is present.
     */
    private void initData() {
        mToolVO = getToolBoxItemData();
        if (mToolVO != null) {
            String filePath = ToolBoxUtils.DOWNDIR
                    + ToolBoxUtils.getMD5APKName(mToolVO.packageName, mToolVO.versionCode);
            File file = new File(filePath);
            if (file.exists()) {
                mToolVO.isDownloaded = true;
            }
        }
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        View convertView = mInflater.inflate(LayoutResIDUtils
                .getLayoutResIDByName(context, "yp_exit_splash_layout"), null);
        mSplashImg = (ImageView) convertView.findViewById(LayoutResIDUtils
                .getIdResIDByName(mContext, "img"));

        // Only the last path segment of the picture URL is used as the file name under ICONDIR; a
        // value ending in "/banner.png" is decoded from ICONDIR/banner.png. With no picture, the
        // image keeps the layout's default.
        if (!TextUtils.isEmpty(mGlittervo.picture)) {
            String picUrl = mGlittervo.picture;
            String path = picUrl.substring(picUrl.lastIndexOf("/") + 1,
                    picUrl.length());
            mSplashBmp = BitmapFactory.decodeFile(ToolBoxUtils.ICONDIR + "/"
                    + path);

            // If the cached file is missing or cannot be decoded, the dialog closes itself instead
            // of showing an empty image.
            if (mSplashBmp != null) {
                mSplashImg.setImageBitmap(mSplashBmp);
            } else {
                dismiss();
            }
        }

        mDownloadBtn = (Button) convertView.findViewById(LayoutResIDUtils
                .getIdResIDByName(mContext, "download_btn"));

        mExitBtn = (Button) convertView.findViewById(LayoutResIDUtils
                .getIdResIDByName(mContext, "exit_btn"));

        mCloseBtn = (Button) convertView.findViewById(LayoutResIDUtils
                .getIdResIDByName(mContext, "close_btn"));
        mDownLoadPro = (ProgressWheel) convertView.findViewById(LayoutResIDUtils
                .getIdResIDByName(mContext, "download_progress"));
        // Type 1 is an app offer, labelled install when the APK already exists, else buttonName or
        // the default download string; type 2 is a web link labelled with buttonName; any other
        // value keeps the layout's text.
        switch (mGlittervo.buttonType) {
            case 1:
                if (mToolVO != null && mToolVO.isDownloaded) {
                    mDownloadBtn
                            .setText(LayoutResIDUtils.getStringResIDByName(mContext,
                                    "yp_install"));
                } else {
                    if (mGlittervo != null) {
                        if (!TextUtils.isEmpty(mGlittervo.buttonName)) {
                            mDownloadBtn.setText(mGlittervo.buttonName);
                        } else {
                            mDownloadBtn.setText(LayoutResIDUtils.getStringResIDByName(mContext, "yp_download"));
                        }
                    }
                }
                break;
            case 2:
                mDownloadBtn.setText(mGlittervo.buttonName);
                break;
        }
        // The exit button runs only the caller's listener; the dialog does not dismiss itself
        // here.
        mExitBtn.setOnClickListener(exitClick);
        // The close button logs a cancel event and then dismisses.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new YBOXStatisticsTask(mContext.getPackageName()
                        + "_exit_splash_cannel_click", mContext).start();
                dismiss();
            }
        });
        // The button and the splash image both route to actionClick, so either one triggers the
        // same action.
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionClick();
            }
        });

        mSplashImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionClick();
            }
        });
        //点击进度条时重试下载
        mDownLoadPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downAPKByUrl(mToolVO);
            }
        });
        setContentView(convertView);

        // Show events are logged as unique and total views; item events are keyed by the tool's
        // downloadUrl when a tool was found, otherwise by the glitter's buttonUrl.
        new YBOXStatisticsTask(mContext.getPackageName()
                + "_exit_splash_show_uv", mContext, 1).start();
        new YBOXStatisticsTask(mContext.getPackageName()
                + "_exit_splash_show_pv", mContext).start();
        if (mToolVO != null) {
            new YBOXStatisticsTask(mToolVO.downloadUrl + "_"
                    + mContext.getPackageName()
                    + "_exit_splash_item_show_uv", mContext, 1).start();
            new YBOXStatisticsTask(mToolVO.downloadUrl + "_"
                    + mContext.getPackageName()
                    + "_exit_splash_item_show_pv", mContext).start();
        } else if (mGlittervo != null) {
            new YBOXStatisticsTask(mGlittervo.buttonUrl + "_"
                    + mContext.getPackageName()
                    + "_exit_splash_item_show_uv", mContext, 1).start();
            new YBOXStatisticsTask(mGlittervo.buttonUrl + "_"
                    + mContext.getPackageName()
                    + "_exit_splash_item_show_pv", mContext).start();
        }
    }

    /**
     * Dispatches on buttonType: type 1 starts or installs the app through downAPKByUrl, which
     * ignores a null tool; type 2 opens buttonUrl in WebViewActivity.
     */
    public void actionClick() {
        switch (mGlittervo.buttonType) {
            case 1:
                downAPKByUrl(mToolVO);
                // The download-click event is logged only when a matching tool exists, even though
                // the click itself is always passed on.
                if (mToolVO != null) {
                    new YBOXStatisticsTask(mToolVO.downloadUrl + "_"
                            + mContext.getPackageName()
                            + "_exit_splash_download_click", mContext).start();
                }
                break;
            case 2: {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", mGlittervo.buttonUrl);
                intent.putExtra("isFromExitSplash", true);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
                if (mGlittervo != null) {
                    new YBOXStatisticsTask(mGlittervo.buttonUrl + "_"
                            + mContext.getPackageName()
                            + "_exit_splash_look_click", mContext).start();
                }
            }
            default:
                break;
        }
    }

    /**
     * Returns the first entry whose packageName equals the package parsed from buttonUrl; a
     * missing file, missing list or any exception, such as an entry with a null packageName,
     * yields null.
     */
    public ToolBoxVO getToolBoxItemData() {
        try {
            ToolBoxListVO toolBoxListVO = (ToolBoxListVO) SerializableUtils.readSerializableFile("toolSearch", mContext);
            if (toolBoxListVO != null && toolBoxListVO.data != null
                    && mGlittervo != null) {
                for (ToolBoxVO toolVo : toolBoxListVO.data) {
                    if (toolVo.packageName.equals(getDownlaodPkg(mGlittervo.buttonUrl))) {
                        return toolVo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDownlaodPkg(String url) {
        String packageName = "";
        try {
            packageName = url.replaceAll("download://", "");
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * Opens the system installer on a file URI with the package-archive MIME type;
     * FLAG_ACTIVITY_NEW_TASK is set because the context may not be an Activity.
     */
    private void installAPK(String path, Context mContext) {

        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.parse("file://" + path),
                "application/vnd.android.package-archive");

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mContext.startActivity(intent);

    }

    /**
     * 点击下载
     */
    final void downAPKByUrl(ToolBoxVO tool) {
        // Clicks are throttled in whole seconds: with the last click at 1000, a click at 1003
        // gives 3, which is not greater than 3, and is ignored, while one at 1004 proceeds. A null
        // tool does nothing.
        if (tool != null && System.currentTimeMillis() / 1000 - downClickTime > 3) {
            downClickTime = System.currentTimeMillis() / 1000;
            // Builds flagged as the store version only hand off to Google Play and never download
            // directly.
            if (YBOXConstants.isGPVersion) {
                ToolBoxUtils.jump2GooglePlay(mContext, tool.packageName);
            } else {
                NotificationAppConfigVO.marketPackage mPkg = null;
                // extInfo3.marketPackage optionally names a market app to try before downloading
                // directly.
                if (tool.extInfo3 != null) {
                    mPkg = tool.extInfo3.marketPackage;
                }
                String filename = ToolBoxUtils.getMD5APKName(tool.packageName,
                        tool.versionCode);
                String path = ToolBoxUtils.DOWNDIR + filename;
                // An existing file is installed only when no download is in progress, so a partly
                // written APK is not handed to the installer.
                if (new File(path).exists()
                        && !DownLoadAPKNotifcationService.isDownLoading) {
                    installAPK(path, mContext);
                    downloadLayoutStatus(View.GONE);
                    new YBOXStatisticsTask(tool.packageName + "_" + mContext.getPackageName()
                            + "_exit_splash_install_click",
                            mContext).start();
                } else if (mPkg == null || TextUtils.isEmpty(mPkg.packageName)
                        || !PackageUtils.isAppInstalled(mContext, mPkg.packageName)
                        || !MarketUtils.jumpMarket(mPkg.packageName,
                        mPkg.searchViewName, tool.packageName, mContext)) {
                    // Reached when there is no market package, the market app is not installed, or
                    // jumpMarket returns false; jumpMarket is only tried after the earlier checks
                    // pass.
                    downloadLayoutStatus(View.VISIBLE);
                    final Intent intent = new Intent(mContext, DownLoadAPKNotifcationService.class);
                    intent.putExtra("url", tool.downloadUrl);
                    intent.putExtra("path", path);
                    intent.putExtra("apkName", tool.name);
                    intent.putExtra("pkg", tool.packageName);
                    intent.putExtra("versionCode", tool.versionCode);
                    intent.putExtra("isFromExitSplashClick", true);
                    // If DownloadService is running, this package's download is stopped first, and
                    // the notification service is started only from the stop callback, after that
                    // service is shut down.
                    if (PackageUtils.isServiceRunning(mContext,
                            DownloadService.class.getName())) {
                        DownloadService.stopDownloadForPkg(tool.packageName,
                                new DownloadService.CallBack() {
                                    @Override
                                    public void stop() {
                                        DownloadService.mCallback = null;
                                        mContext.stopService(new Intent(mContext, DownloadService.class));
                                        mContext.startService(intent);
                                    }
                                });
                    } else {
                        mContext.startService(intent);
                    }

                }
            }
        }
    }

    public void stopDownloadService(Context mContext, String serviceName, Intent intent) {
    }

    /**
     * Handles only VISIBLE and GONE: VISIBLE shows the progress view in place of the button, and
     * GONE does the reverse; INVISIBLE keeps both views' space in the layout.
     */
    final void downloadLayoutStatus(int type) {
        switch (type) {
            case View.VISIBLE:
                mDownLoadPro.setVisibility(View.VISIBLE);
                mDownloadBtn.setVisibility(View.INVISIBLE);
                break;
            case View.GONE:
                mDownLoadPro.setVisibility(View.INVISIBLE);
                mDownloadBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * On a download error, shows a network error toast and sets isDownloadError so a later
     * connectivity change can resume the download.
     */
    public BroadcastReceiver errordownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mDownLoadPro.a(mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_continue")));
            Toast.makeText(mContext, LayoutResIDUtils.getStringResIDByName(mContext, "yp_netwrok_error"), Toast.LENGTH_LONG).show();
            isDownloadError = true;
            mDownLoadPro.d();
        }
    };

    /**
     * On cancel, resets the progress view's label without touching the error flag.
     */
    public BroadcastReceiver stopdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mDownLoadPro.a(mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_continue")));
            mDownLoadPro.d();
        }
    };

    /**
     * Retries only on Wi-Fi, after an error, and with a known tool; the three-second click
     * throttle in downAPKByUrl still applies.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isWifiNetworkAvaialble(mContext) && isDownloadError && mToolVO != null) {
                downAPKByUrl(mToolVO);
            }
        }
    };

    /**
     * Both extras equal to 100 are treated as completion and switch the button to install.
     * Otherwise progress is scaled to 360: 512 of 2048 bytes gives 0.25 × 360 = 90.
     */
    public BroadcastReceiver downReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downLoadFileSize = intent.getLongExtra("downLoadFileSize", 0);
            long fileSize = intent.getLongExtra("fileSize", 0);
            if ((downLoadFileSize == 100) & (fileSize == 100)) {
                downloadLayoutStatus(View.GONE);
                mDownloadBtn.setText(LayoutResIDUtils.getStringResIDByName(mContext, "yp_install"));
            } else if (downLoadFileSize > 0 && mDownLoadPro != null) {
                int pro = (int) (((float) downLoadFileSize / (float) fileSize) * 360f);
                isDownloadError = false;
                mDownLoadPro.a(mContext.getString(LayoutResIDUtils.getStringResIDByName(mContext, "yp_pause")));
                mDownLoadPro.a(pro);
            }
            mDownLoadPro.d();
        }
    };

    /**
     * The four receivers listen for connectivity changes and for the download, cancel and error
     * actions; registration failures are only logged.
     */
    public void registerDownLoadReceiver() {
        try {
            mContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mContext.registerReceiver(downReceiver, new IntentFilter("com.notifcation.action.download"));
            mContext.registerReceiver(stopdownReceiver, new IntentFilter("com.notifcation.action.cancel"));
            mContext.registerReceiver(errordownReceiver, new IntentFilter("com.notifcation.action.error"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistration errors, such as a receiver that was never registered, are caught and logged.
     */
    public void unRegisterDownLoadReceiver() {
        try {
            mContext.unregisterReceiver(downReceiver);
            mContext.unregisterReceiver(stopdownReceiver);
            mContext.unregisterReceiver(errordownReceiver);
            mContext.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receivers are registered on attach and removed on detach, so they only receive broadcasts
     * while the dialog is on screen.
     */
    @Override
    public void onAttachedToWindow() {
        registerDownLoadReceiver();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        unRegisterDownLoadReceiver();
        super.onDetachedFromWindow();
    }
}
