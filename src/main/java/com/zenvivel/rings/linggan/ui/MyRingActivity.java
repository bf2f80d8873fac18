/*
 * Screen that lists the user's rings in tabbed pages, lets them delete a ring, and lets them apply
 * the chosen ring (currentRing) to the phone or to picked contacts. Tabs come from a ViewPager
 * adapter that receives this activity, and the pages hand back the current ring, the delete title
 * and their list adapters through the public setters. Applying a ring sets it through LingGanData
 * at once when it is already downloaded; otherwise a runnable on a new thread downloads it.
 * Background work reports back through handler messages. The isTrying flag, raised in
 * onDownloadStart, blocks setting, deleting and a plain exit until cleared. onCreate clears the
 * shared AppState.selectedNumbers and registers this activity as the LingGanData callback;
 * onDestroy cancels any download, drops that registration and empties both handlers.
 */
package com.zenvivel.rings.linggan.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrario.app.linggan.adapter.FavoriteAdapter;
import com.velrario.app.linggan.adapter.ListAdapter;
import com.velrario.app.linggan.adapter.RingAdapter;
import com.velrario.app.linggan.core.RingDownloadTask;
import com.zenvivel.rings.entity.VideoInfos;
import rings.shared.app.base.data.AppState;
import com.zenvivel.rings.constant.LingGanData;
import rings.shared.app.base.data.ShareFactory;
import com.zenvivel.rings.AppPayActivity;
import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.permission.PermissionChecker;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.util.AppInstallChecker;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.DeviceBrandUtil;
import com.zenvivel.rings.util.NetworkUtil;
import com.zenvivel.rings.linggan.view.RingDialog;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Listens for its own clicks, for download progress from RingDownloadTask, and for data results
 * from LingGanData.
 */
public class MyRingActivity extends BaseActivity implements
        View.OnClickListener,
        RingDownloadTask.DownloadListener, LingGanData.RingCallback {

    /**
     * Message codes for handler, whose messages MyRingHandlerCallback handles; MSG_RELOAD is sent
     * after a ring is set, on resume and on a successful data result.
     */
    private static final int MSG_DOWNLOAD_START = 0x8a;
    public static final int MSG_DOWNLOAD_DONE = 0x8b;
    public static final int MSG_DOWNLOAD_FAILED = 0x8d;
    public static final int MSG_REFRESH_LIST = 200;
    private static final int MSG_ENABLED = 1;
    private final int MSG_RELOAD = -2;
    private final int MSG_NONE = -1;
    private final int MSG_PERMISSION_DENIED = -3;
    private final int MSG_NO_GOLD = -4;
    public final int MSG_NO_NETWORK = -5;
    /**
     * Built in setupPagerAdapter with this activity so each page can reach back into it.
     */
    private FragmentStatePagerAdapter pagerAdapter;

    View deleteView;
    View deleteBg;
    private View deleteCancel;
    private View deleteConfirm;
    private ShareAction shareAction;

    private PermissionChecker permissionChecker;
    /**
     * Shown by setStatusBarMode when a required permission is missing.
     */
    public RingDialog ringDialog;
    private ShareFactory shareFactory;
    protected static final int MODE_DEFAULT = 2;
    /**
     * Stored by setPreviousRing only; nothing in this class reads it.
     */
    VideoInfos previousRing;
    /**
     * The ring every set, apply and download path works on; pages assign it through
     * setCurrentRing.
     */
    public VideoInfos currentRing;
    private RingAdapter ringAdapter;
    private ListAdapter listAdapter;
    private FavoriteAdapter favoriteAdapter;

    private TextView deleteTitle;
    private String deleteTitleText;

    private RelativeLayout buyGoldLayout;

    /**
     * 没有金币显示背景颜色的布局
     */
    public RelativeLayout noGoldLayout;
    // 设置全局的Handler
    private Handler.Callback handlerCallback = new MyRingHandlerCallback(this);

    /**
     * Built on the thread that creates the activity, which on Android is the main thread, so
     * messages sent from download threads are handled on the UI thread.
     */
    public Handler handler = new Handler(handlerCallback);
    /**
     * 确认删除时接收消息的Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new DeleteRingHandler(this);

    /**
     * Set false whenever the no-gold overlay is hidden here; the Back key reads it to decide
     * whether to close only the overlay.
     */
    public boolean isNoGoldShowing = false;

    // 清除所有Handler消息并关闭页面
    private void releaseAndFinish() {
        // Pending messages and the runnable delayedTask are dropped first, so nothing queued runs
        // after the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    // 释放返回操作
    final void exitWithAnimation() {
        // A running download is stopped before leaving so it does not go on reporting progress to
        // a closed screen.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        releaseAndFinish();
        // Called right after finish so the exit uses the out1/out2 animations rather than the
        // default one.
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    // 显示退出确认框
    private void showExitDialog() {
        // The empty click listener on the dim background takes taps so they cannot reach the views
        // behind the dialog.
        final View exitDialogBg = findViewById(R.id.set_on_exit_bg);
        exitDialogBg.setVisibility(View.VISIBLE);
        exitDialogBg.setOnClickListener((v) -> {
        });

        RelativeLayout cancelBtn = (RelativeLayout) findViewById(R.id.setting_on_exit_cancel);
        cancelBtn.setOnClickListener((v) -> {
            exitDialogBg.setVisibility(View.GONE);
        });

        RelativeLayout confirmBtn = (RelativeLayout) findViewById(R.id.setting_on_exit_confirm);
        confirmBtn.setOnClickListener((v) -> {
            exitDialogBg.setVisibility(View.GONE);
            // Confirming closes the dialog and then leaves by the same path as a plain exit,
            // cancelling the download.
            exitWithAnimation();
        });
    }

    // 无论是物理Back,还是左上角返回当前Activity
    private void handleBack() {
        // While a download is being tried the user must confirm before leaving; otherwise the page
        // exits at once.
        if (isTrying) {
            showExitDialog();
        } else {
            exitWithAnimation();
        }
    }

    // 隐藏删除面板
    private void hideDeletePanel() {
        // The listener is set before the animation starts so deleteBg is hidden when the close
        // animation ends, leaving the panel in view until then.
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteBg.setVisibility(View.GONE);
            }
        });
        // Cancel only animates the panel away; nothing is deleted.
        deleteView.startAnimation(closeAnimation);
    }

    /**
     * 选择铃声view背景
     */
    private View windowSettingBg;

    /**
     * 选择铃声的View
     */
    private View windowSettingView;

    /**
     * 默认铃声
     */
    private View selectDefaultView;

    /**
     * 默认铃声图片
     */
    private ImageView selectDefaultImg;

    /**
     * 默认铃声标题
     */
    private TextView selectDefaultTv;

    /**
     * 好友铃声
     */
    private View selectFriendView;

    /**
     * 好友铃声图片
     */
    private ImageView selectFriendImg;

    /**
     * 好友铃声标题
     */
    private TextView selectFriendTv;

    /**
     * 视频铃声
     */
    private View selectVideoView;

    /**
     * 视频铃声图片
     */
    private ImageView selectVideoImg;

    /**
     * 视频铃声标题
     */
    private TextView selectVideoTv;

    /**
     * 系统铃声
     */
    private View selectSysView;

    /**
     * 系统铃声图片
     */
    private ImageView selectSysImg;

    /**
     * 系统铃声标题
     */
    private TextView selectSysTv;

    /**
     * 设置按钮
     */
    private View selectSetView;

    /**
     * 显示选中页面的ViewPager
     */
    private ViewPager viewPager;

    /**
     * PagerSlidingTabStrip对象
     */
    PagerSlidingTabStrip tabStrip;

    /**
     * 选择的是哪个页
     */
    int selectedTab = 0;

    /**
     * 为true时暂不允许设置和删除
     */
    public boolean isTrying = false;

    /**
     * 打开删除框的动画
     */
    private Animation openAnimation;

    /**
     * 关闭删除框的动画
     */
    private Animation closeAnimation;
    /**
     * Public and not read or written anywhere in this class.
     */
    public long lastClickTime = 0;
    /**
     * Holds the latest value passed to onDownloadProgress.
     */
    public long pendingValue = 0;
    /**
     * Cancelled in exitWithAnimation and onDestroy when non-null.
     */
    RingDownloadTask downloadTask = null;
    /**
     * Raised when applyRingNow starts; lowered only when the ring could be set without a download.
     */
    public boolean isBuying = false;
    /**
     * Posted 500 ms after a download starts and removed with the other handler messages on exit or
     * destroy.
     */
    Runnable delayedTask = new TryStartRunnable(this);

    // 完成删除动画
    private void finishDeleteAnimation() {
        // Message 0 on uiHandler carries the confirmed delete; it is sent before the close
        // animation so it does not wait for the panel to close.
        uiHandler.sendEmptyMessage(0);
        deleteView.startAnimation(closeAnimation);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteBg.setVisibility(View.GONE);
            }
        });
    }

    // 真正可以应用当前铃声
    private void applyCurrentRing() {

        // With no ring chosen there is nothing to apply, and AppState.selectedNumbers is left as
        // it is.
        if (currentRing == null) {
            return;
        }
        if (LingGanData.isDownloaded(currentRing)) {
            // Each stored number gets the current ring, with isDefaultRing passed as the last
            // argument. The list is then cleared so a later resume does not apply the ring to the
            // same numbers again.
            for (String action : AppState.selectedNumbers) {
                LingGanData.setContactRing(MyRingActivity.this, action, currentRing, isDefaultRing);
            }
            AppState.selectedNumbers.clear();
        } else {
            // Not downloaded yet, so the download runs off the UI thread; selectedNumbers is not
            // cleared on this path.
            new Thread(new CurrentRingDownloadRunnable(this)).start();
        }
    }

    /**
     * onCreate中绑定View
     */
    private void bindViews() {
        // Looks these views up in the window set by the layout, so it must run after the content
        // view exists, which onCreate does last.
        windowSettingBg = findViewById(R.id.window_setting_bg);
        windowSettingView = findViewById(R.id.window_setting_view);
        selectDefaultView = findViewById(R.id.select_default_view);
        selectDefaultImg = (ImageView) findViewById(R.id.select_default_img);
        selectDefaultTv = (TextView) findViewById(R.id.select_default_tv);
        selectFriendView = findViewById(R.id.select_friend_view);
        selectFriendImg = (ImageView) findViewById(R.id.select_friend_img);
        selectFriendTv = (TextView) findViewById(R.id.select_friend_tv);
        selectVideoView = findViewById(R.id.select_video_view);
        selectVideoImg = (ImageView) findViewById(R.id.select_video_img);
        selectVideoTv = (TextView) findViewById(R.id.select_video_tv);
        selectSysView = findViewById(R.id.select_sys_view);
        selectSysImg = (ImageView) findViewById(R.id.select_sys_img);
        selectSysTv = (TextView) findViewById(R.id.select_sys_tv);
        selectSetView = findViewById(R.id.select_set);

        // Empty listeners make the window and its background take taps so they do not fall through
        // to the lists below.
        windowSettingBg.setOnClickListener((v) -> {
        });
        windowSettingView.setOnClickListener((v) -> {
        });
        // Default and friend form one pair of options and video and system form another; each
        // click marks one item of its pair and clears the other.
        selectDefaultView.setOnClickListener((v) -> {
            selectDefaultRing();
        });
        selectFriendView.setOnClickListener((v) -> {
            selectFriendRing();
        });
        selectVideoView.setOnClickListener((v) -> {
            selectVideoRing();
        });
        selectSysView.setOnClickListener((v) -> {
            selectSysRing();
        });
        selectSetView.setOnClickListener((v) -> {
            // The set button runs applyRingNow, which repeats the network and isTrying checks.
            applyRingNow();
        });
    }

    /**
     * 设置PagerSlidingTabStrip属性
     */
    private void configureTabStrip() {
        // tabStrip and viewPager are assigned in initViews and the pager adapter in
        // setupPagerAdapter, so both must have run before this.
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDividerColor(MyRingActivity.this.getResources().getColor(R.color.view_header_color));
        tabStrip.setUnderlineHeight(4);
        tabStrip.setIndicatorHeight(12);
        tabStrip.setlineWidth(60);
        tabStrip.setIndicatorColor(MyRingActivity.this.getResources().getColor(R.color.selected_font_color));
        tabStrip.setBackgroundColor(MyRingActivity.this.getResources().getColor(R.color.view_header_color));
        tabStrip.setUnderlineColor(MyRingActivity.this.getResources().getColor(R.color.view_header_color));
        tabStrip.setSoundEffectsEnabled(true);
        tabStrip.setTextColor(MyRingActivity.this.getResources().getColor(R.color.noselected_font_color));
        tabStrip.setTextSize(14);
        tabStrip.setSelectedTextColor(MyRingActivity.this.getResources().getColor(R.color.selected_font_color));
        tabStrip.setSelectedTextSize(14);
        tabStrip.setSelectedTextBold(true);
        //设置当前的tab为选中
        tabStrip.selectTab(selectedTab);
        // Keeps selectedTab in step with swipes; the value starts from the "pos" extra read in
        // onCreate.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置pagerAdapter
     */
    private void setupPagerAdapter() {
        pagerAdapter = new MyRingPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 关闭选择铃声界面
     */
    final void hideSettingWindow() {
        // Hides only the background view; windowSettingView is not hidden separately.
        windowSettingBg.setVisibility(View.GONE);
    }

    /**
     * 通知刷新界面
     */
    final void sendReloadMessage() {
        // Asks the handler to reload the lists and state.
        handler.sendEmptyMessage(MSG_RELOAD);
    }

    /**
     * 选择默认铃声
     */
    final void selectDefaultRing() {
        // The drawable shown on the default view here is the one selectFriendRing shows on the
        // friend view, and the other way round; that pair of images marks which option is checked.
        ImageLoader.getInstance().displayImage("drawable://2131230854",
                selectDefaultImg, UILApplication.getInstance().options);
        selectDefaultTv.setTextColor(MyRingActivity.this.getResources().getColor(R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://2131230853",
                selectFriendImg, UILApplication.getInstance().options);
        selectFriendTv.setTextColor(MyRingActivity.this.getResources().getColor(R.color.view_background_color));
        // With isDefaultSelected true, onResume does not apply the ring to the selected numbers.
        isDefaultSelected = true;
    }

    /**
     * 选择朋友铃声
     */
    final void selectFriendRing() {
        ImageLoader.getInstance().displayImage("drawable://2131230853",
                selectDefaultImg, UILApplication.getInstance().options);
        selectDefaultTv.setTextColor(MyRingActivity.this.getResources().getColor(R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://2131230854",
                selectFriendImg, UILApplication.getInstance().options);
        selectFriendTv.setTextColor(MyRingActivity.this.getResources().getColor(R.color.progrss_bar_first));
        // Friend chosen: the next onResume applies currentRing to every number in
        // AppState.selectedNumbers, unless skipResumeApply is set.
        isDefaultSelected = false;
    }

    /**
     * 取消视频项, 选中系统项
     */
    final void selectVideoRing() {
        // Clears the video item and marks the system item; the flag set here is passed to setRing
        // and setContactRing.
        ImageLoader.getInstance().displayImage("drawable://2131230853",
                selectVideoImg, UILApplication.getInstance().options);
        selectVideoTv.setTextColor(MyRingActivity.this.getResources().getColor(R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://2131230854",
                selectSysImg, UILApplication.getInstance().options);
        selectSysTv.setTextColor(MyRingActivity.this.getResources().getColor(R.color.progrss_bar_first));
        // Passed as the last argument of setRing and setContactRing.
        isDefaultRing = false;
    }

    /**
     * 选中视频项, 取消系统项
     */
    final void selectSysRing() {
        // Mirror of selectVideoRing: marks the video item, clears the system item and sets
        // isDefaultRing to true.
        ImageLoader.getInstance().displayImage("drawable://2131230854",
                selectVideoImg, UILApplication.getInstance().options);
        selectVideoTv.setTextColor(MyRingActivity.this.getResources().getColor(R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://2131230853",
                selectSysImg, UILApplication.getInstance().options);
        selectSysTv.setTextColor(MyRingActivity.this.getResources().getColor(R.color.view_background_color));
        isDefaultRing = true;
    }

    /**
     * 加载动画
     */
    private void loadAnimations() {
        openAnimation = AnimationUtils.loadAnimation(this, R.anim.window_open);
        closeAnimation = AnimationUtils.loadAnimation(this, R.anim.window_close);
        // Played once, so onAnimationEnd fires a single time per close.
        closeAnimation.setRepeatCount(0);
    }

    /**
     * 已下载则直接设置, 否则开启线程下载数据
     */
    final void downloadAndSetRing() {
        // Uses the same isDownloaded test as applyRingNow and applyCurrentRing to choose between
        // setting now and downloading first.
        if (LingGanData.isDownloaded(currentRing)) {
            // Uses whichever choice selectVideoRing or selectSysRing last made.
            LingGanData.setRing(MyRingActivity.this, currentRing, isDefaultRing);
            sendReloadMessage();
            handler.sendEmptyMessage(MSG_RELOAD);
        } else {
            // 开启线程下载数据
            new Thread(new RingSetDownloadRunnable(this)).start();
        }
    }

    /**
     * 检查权限并且发送消息
     */
    final void checkPermissionAndSend() {
        // When permissions are missing the checker asks for them and no message is sent; message
        // 30 goes to the handler only once they are granted.
        boolean permissionState = permissionChecker.hasPermissions();
        if (!permissionState) {
            permissionChecker.requestPermissions();
        } else {
            handler.sendEmptyMessage(30);
        }
    }

    /**
     * 打开购买金币界面
     */
    private void openBuyGold() {

        Intent mIntent = new Intent(MyRingActivity.this, AppPayActivity.class);
        // The pay screen gets LingGanData.payPosition under "pos", the same extra key this
        // activity reads for its first tab.
        mIntent.putExtra("pos", LingGanData.payPosition);
        startActivity(mIntent);
        overridePendingTransition(R.anim.in1, R.anim.in2);
    }

    /**
     * 刷新适配器
     */
    final void refreshAdapters() {
        // Each adapter is checked for null because the pages register them only through the
        // setters and may not have done so yet.
        BaseAdapter adapter = listAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (favoriteAdapter != null) {
            // The favorite and ring adapters are given the current LingGanData lists before being
            // notified, because those lists may have been replaced since the adapters were filled.
            favoriteAdapter.setData(LingGanData.favoriteList);
            favoriteAdapter.notifyDataSetChanged();
        }
        if (ringAdapter != null) {
            ringAdapter.setData(LingGanData.ringList);
            ringAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        // Uses the views found in initViews, so initViews must have run first; onClick then tells
        // them apart by id.
        findViewById(R.id.my_ring_return_bg).setOnClickListener(MyRingActivity.this);
        // 为删除框的三个Button添加点击事件
        deleteBg.setOnClickListener(MyRingActivity.this);
        deleteCancel.setOnClickListener(MyRingActivity.this);
        deleteConfirm.setOnClickListener(MyRingActivity.this);
        findViewById(R.id.no_gold_back).setOnClickListener(MyRingActivity.this);
        noGoldLayout.setOnClickListener(MyRingActivity.this);
        buyGoldLayout.setOnClickListener(MyRingActivity.this);
    }

    // 检查网络和权限后显示设置铃声窗口
    public void setStatusBarMode() {
        // 先检测网络连接状态
        if (!new NetworkUtil().isConnected(this)) {
            // Leaves on the first failed check: no network, then a pending download, then missing
            // permissions.
            Toast.makeText(this, getResources().getText(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        if (isTrying) {
            Toast.makeText(this, getString(R.string.setting_try_later), Toast.LENGTH_SHORT).show();
            return;
        }

        //缺少权限时弹出对话框
        if (DeviceBrandUtil.getBrand().equals("oppo")) {
            // For that one brand the float-window and storage permissions are checked; any other
            // brand goes through hasRequiredPermissions. A failure on either path shows ringDialog
            // and stops.
            PermissionHelper permissionHelper = new PermissionHelper(getApplicationContext());
            if (!permissionHelper.hasFloatWindowPermission() || !permissionHelper.hasStoragePermission()) {
                ringDialog.showDialog();
                return;
            }
        } else {
            PermissionHelper permissionHelper = new PermissionHelper(getApplicationContext());
            if (!permissionHelper.hasRequiredPermissions()) {
                ringDialog.showDialog();
                return;
            }
        }

        // A fresh helper for the two permissions that gate the install check; the settings window
        // below opens whether or not they are granted.
        PermissionHelper permissionHelper = new PermissionHelper(this);
        boolean permissionReadPhoneState = permissionHelper.hasPhoneStatePermission();
        boolean permissionWriteExternalStoragePember = permissionHelper.hasStoragePermission();

        //两个权限都有时才执行检查
        if (permissionReadPhoneState && permissionWriteExternalStoragePember) {
            // Runs only when both phone-state and storage permissions are granted.
            AppInstallChecker.check(this);
        }

        // Reached only after the network, isTrying and permission checks have passed.
        showSettingWindow();

    }

    public VideoInfos getCurrentRing() {
        return this.currentRing;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * 显示删除框
     */
    protected void showDeletePanel() {
        // 已经显示的时候不再处理
        if (deleteBg.getVisibility() == View.VISIBLE) {
            // Returning here keeps a second tap from restarting the open animation while the panel
            // is already shown.
            return;
        }
        // 正在进行时不让删除
        if (isTrying) {
            // While a download is being tried the panel is not opened and a toast is shown
            // instead.
            String tryLater = getResources().getString(R.string.setting_try_later);
            showToast(tryLater);
        } else {
            deleteBg.setVisibility(View.VISIBLE);
            // Shows whatever text setDeleteTitle last stored, so the page should call it before
            // asking for the panel.
            deleteTitle.setText(deleteTitleText);
            // 设置动画监听器
            openAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            // 启动动画
            deleteView.startAnimation(openAnimation);
        }
    }

    /**
     * 显示设置铃声窗口
     */
    public void showSettingWindow() {
        // Expects currentRing to have been set by a page through setCurrentRing before the window
        // opens.
        windowSettingBg.setVisibility(View.VISIBLE);

        //根据铃声类型设置选中项
        if (currentRing.getType() == 2) {
            // A ring of type 2 goes through selectVideoRing, which sets isDefaultRing to false;
            // any other type goes through selectSysRing, which sets it to true.
            selectVideoRing();
        } else {
            selectSysRing();
        }
        // Each opening resets the choice to the default option, so isDefaultSelected starts as
        // true.
        selectDefaultRing();
    }

    /**
     * 应用当前铃声
     */
    public void applyRingNow() {
        // 先检测网络
        if (!new NetworkUtil().isConnected(this)) {
            // Same network and isTrying guards as setStatusBarMode; neither one changes isBuying.
            Toast.makeText(this, getResources().getText(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isTrying) {
            Toast.makeText(this, getString(R.string.setting_try_later), Toast.LENGTH_SHORT).show();
            return;
        }
        // Raised before the branch; it is lowered only on the direct path below, so it stays
        // raised while a download runs.
        isBuying = true;
        // 已下载则直接设置, 否则先下载
        if (LingGanData.isDownloaded(currentRing)) {
            // Passes the chosen ring type along with the ring.
            LingGanData.setRing(MyRingActivity.this, currentRing, isDefaultRing);
            // The ring is set on the UI thread, so the reload can be queued straight away.
            handler.sendEmptyMessage(MSG_RELOAD);
            isBuying = false;
        } else {
            // The download and the setting happen on a new thread, which uses currentRing and
            // isDefaultRing as they are when it reads them.
            new Thread(new RingApplyDownloadRunnable(this)).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other activities are passed on to UMShareAPI so share flows started by
        // shareAction can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Back button, delete-panel buttons, blank area, no-gold close and buy button all arrive
        // here after initData registers them.
        switch (v.getId()) {
            case R.id.my_ring_return_bg:
                handleBack();
                break;
            case R.id.delete_cancel:// 取消删除动画
                hideDeletePanel();
                break;
            case R.id.delete_confirm: // 完成删除动画
                finishDeleteAnimation();
                break;
            case R.id.delete_bg: // 空白区域
                // 相当于点击了取消
                hideDeletePanel();
                break;
            case R.id.no_gold_back: // 隐藏NoGold的界面
                // Hides the overlay and clears the flag so the Back key goes back to its usual
                // exit path.
                noGoldLayout.setVisibility(View.INVISIBLE);
                isNoGoldShowing = false;
                break;
            case R.id.buy_gold:// 跳转到金币页面
                openBuyGold();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectedNumbers is shared state, so leftovers from an earlier page are cleared before
        // onResume can apply them.
        AppState.selectedNumbers.clear();
        // The initial tab comes from the "pos" extra, 0 if absent; it must be read before
        // configureTabStrip selects it.
        selectedTab = getIntent().getIntExtra("pos", 0);
        //设置 viewpager的adapter
        setupPagerAdapter();
        //配置PageStripTab
        configureTabStrip();
        //加载动画
        loadAnimations();
        // 创建shareFactory对象
        shareFactory = new ShareFactory();
        // Share actions are built through ShareFactory with this activity as host.
        shareAction = shareFactory.createShareAction(this);
        // 创建对象
        permissionChecker = new PermissionChecker(this);
        // The dialog is created here, so the permission checks in setStatusBarMode can show it.
        ringDialog = new RingDialog(this);
        // 注册全局变量的数据通知回调
        LingGanData.registerCallback((LingGanData.RingCallback) this);
        //绑定设置窗口的View
        bindViews();
    }

    @Override
    public void onDestroy() {
        // A download still running is cancelled so it cannot report to a destroyed activity.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        // Clears the registration only if it still points at this instance, so a newer screen's
        // callback is not dropped.
        if (LingGanData.ringCallback == this) {
            LingGanData.registerCallback(null);
        }
        // Clears both handlers so no queued message or delayedTask runs after destroy.
        handler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 处理back键的点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理KeyBack, 其余的没有特别处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the no-gold overlay open, Back only closes it; a second Back then exits through
            // handleBack.
            if (isNoGoldShowing) {
                noGoldLayout.setVisibility(View.INVISIBLE);
                isNoGoldShowing = false;
            } else {
                handleBack();
            }
            // Returning true consumes Back so the default finish does not also run.
            return true;
        }
        // Back is consumed: it closes only the overlay when it is showing, and otherwise runs the
        // same exit path as the return button. Other keys get default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    //是否选择默认铃声
    boolean isDefaultSelected = true;
    //是否是系统铃声
    boolean isDefaultRing = true;

    @Override
    protected void onResume() {
        // 更新数据列表
        handler.sendEmptyMessage(MSG_RELOAD);
        // skipResumeApply works once: when set, this resume clears it and skips the apply step.
        if (LingGanData.skipResumeApply) { // 本次跳过, 只重置标记
            LingGanData.skipResumeApply = false;
        } else {
            // The ring is applied to the chosen numbers only when the friend option was picked.
            if (!isDefaultSelected) {
                applyCurrentRing();
            }
        }
        // The reload message and the apply step above run before the superclass onResume.
        super.onResume();
    }

    /**
     * 绑定相关的View
     */
    @Override
    public void initViews() {
        // Finds the pager, tab strip, delete panel parts and no-gold overlay; initData and
        // configureTabStrip use these fields, so this must run before them.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        // 获取删除框的View
        deleteView = findViewById(R.id.delete);
        // 获取删除框的空白view, 可以响应删除框的取消删除功能
        deleteBg = findViewById(R.id.delete_bg);
        // 获取删除框的取消按钮
        deleteCancel = findViewById(R.id.delete_cancel);
        // 获取删除框的确定按钮
        deleteConfirm = findViewById(R.id.delete_confirm);
        // 获取删除框的文字
        deleteTitle = (TextView) findViewById(R.id.delete_title);
        //获取购买工具的Layout
        buyGoldLayout = (RelativeLayout) findViewById(R.id.buy_gold);
        //获取当前的金币不足显示的布局
        noGoldLayout = (RelativeLayout) findViewById(R.id.no_gold_xml);
        //加载noGoldLayout的背景图片
        ImageView noGoldbg = (ImageView) findViewById(R.id.no_gold_bg);
        // Loads the overlay background through ImageLoader with the shared options from
        // UILApplication.
        ImageLoader.getInstance().displayImage("drawable://2131231152", noGoldbg
                , UILApplication.getInstance().options);
    }

    @Override
    public int getLayoutId() {
        // Layout that holds every view id looked up in this class.
        return R.layout.app_my_ring;
    }

    /**
     * 标记为进行中, 并延迟执行delayedTask
     */
    @Override
    public void onDownloadStart() {
        // isTrying is raised at once, so setting, deleting and plain exit are blocked from here
        // on; delayedTask follows 500 ms later on the handler.
        isTrying = true;
        handler.postDelayed(delayedTask, 500);
    }

    /**
     * 设置删除标题
     *
     * @param title 标题文字
     */
    public void setDeleteTitle(String title) {
        // Only stored; showDeletePanel puts it on screen the next time the panel opens.
        this.deleteTitleText = title;
    }

    /**
     * 显示提示
     *
     * @param toast 提示文字
     */
    protected void showToast(String toast) {
        Toast.makeText(MyRingActivity.this, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pages store the previously chosen ring here.
     */
    public void setPreviousRing(VideoInfos mVideoInfo) {
        previousRing = mVideoInfo;
    }

    /**
     * Pages set the ring that the set, apply and download paths act on.
     */
    public void setCurrentRing(VideoInfos mVideoInfo) {
        currentRing = mVideoInfo;
    }

    /**
     * Updates the field only; the strip is not moved to that tab.
     */
    public void setSelectedTab(int i) {
        selectedTab = i;
    }

    /**
     * Pages register their adapters here so refreshAdapters can feed and notify them.
     */
    public void setRingAdapter(RingAdapter mRingAdapter) {
        ringAdapter = mRingAdapter;
    }

    public void setListAdapter(ListAdapter mListAdapter) {
        listAdapter = mListAdapter;
    }

    public void setFavoriteAdapter(FavoriteAdapter mFavoriteAdapter) {
        favoriteAdapter = mFavoriteAdapter;
    }

    /**
     * 给手机设置铃声
     */
    public void applyRingWithOptions(int applyType, boolean isClickedSettingRing) {
        // 检查用户状态
        if (LingGanData.loginUser != null && LingGanData.loginUser.isLoggedIn()) {
            // 如果是点击的setting Ring
            if (isClickedSettingRing) {
                // Nothing happens unless LingGanData has a logged-in user. The setting-ring path
                // also needs write-settings permission; without it a request is made and the
                // method returns, so the user must start again once it is granted.
                if (!permissionChecker.canWriteSettings()) {
                    permissionChecker.requestSettingPermission();
                    return;
                }
            }
            // When AppUtils.isAvailable is false, no thread starts: the setting-ring path gets
            // MSG_NO_GOLD, the other path gets MSG_NO_NETWORK, and LingGanData.resetSetting runs
            // in both cases.
            if (AppUtils.isAvailable()) {
                new Thread(new RingOptionsDownloadRunnable(this, isClickedSettingRing)).start();
            } else {
                if (isClickedSettingRing) {
                    handler.sendEmptyMessage(MSG_NO_GOLD);
                } else {
                    handler.sendEmptyMessage(MSG_NO_NETWORK);
                }
                LingGanData.resetSetting();
            }
        }
    }

    @Override
    public void onDownloadProgress(long i) {
        // Only records the value; the handler messages are what change the screen.
        pendingValue = i;
    }

    @Override
    public void onDownloadFailed() {
        // Failures are passed to the handler because this callback may come from the download
        // thread.
        handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
    }

    /**
     * LingGanData calls this only while this activity is registered, from onCreate until onDestroy
     * clears the registration.
     */
    @Override
    public void onResult(boolean succ) {
        // Success sends MSG_RELOAD; failure sends MSG_REFRESH_LIST instead.
        if (succ) {
            // 数据变了, 调用reload刷新当前的状态
            handler.sendEmptyMessage(MSG_RELOAD);
        } else {
            handler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
    }

    @Override
    public void onEmpty() {
        // 不需要处理
    }
}
