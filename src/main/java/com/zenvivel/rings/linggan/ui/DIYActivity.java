/*
 * Runs the screen where a chosen custom ring is applied either to all calls or to the phone
 * numbers in AppState.selectedNumbers, and can optionally be saved. selectRing checks permissions
 * and the busy flag ringSet, stores the ring and opens the setting panel. applyRing,
 * applyPendingRings and setDefaultRing each act at once when LingGanData reports the ring
 * downloaded, and otherwise start a background runnable. When the download finishes, the
 * RingDownloadTask.DownloadListener callbacks complete the work, reading the shared fields
 * isDefaultMode, isSysRing and pendingSave. Refreshes go through one Handler, and its queue is
 * cleared on exit and in onDestroy.
 */
package com.zenvivel.rings.linggan.ui;

import com.velrario.app.linggan.core.RingDownloadTask;
import com.zenvivel.rings.entity.VideoInfos;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.permission.PermissionChecker;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.util.AppInstallChecker;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;

import ring.lib.app.core.adapter.RingItem;
import ring.lib.app.core.adapter.RingListener;
import rings.shared.app.base.data.AppState;
import com.zenvivel.rings.constant.LingGanData;

/**
 * 自定义tab 主页面
 */
public class DIYActivity extends BaseActivity implements View.OnClickListener,
        RingDownloadTask.DownloadListener, LingGanData.RingCallback {
    /**
     * Message code that onResult sends when LingGanData reports a false result; the message
     * callback decides what it does.
     */
    public static final int MSG_DELAYED_REFRESH = 200;
    /**
     * Message code 0, sent straight after MSG_SHOW when a download completes.
     */
    private static final int NO_CODE = 0;
    /**
     * Refresh message code, sent after each ring change, on resume and through requestRefresh.
     */
    private final int MSG_SHOW = 1;
    /**
     * 自定义铃声的tab页面
     */
    PagerSlidingTabStrip tabStrip;
    RingItem currentRing;
    /**
     * Starts true, and showSettingView sets it back to true on every opening because it calls
     * selectDefaultTab.
     */
    boolean isDefaultMode = true;
    View deleteView;
    View deleteBg;
    /**
     * May never be assigned here, so every stop call checks it for null first.
     */
    RingDownloadTask player;
    FragmentStatePagerAdapter pagerAdapter;
    private View settingBgView;
    private View settingView;
    private View defaultSelectView;
    private ImageView defaultImage;
    private TextView defaultLabel;
    private View friendSelectView;
    private ImageView friendImage;
    private TextView friendLabel;
    private View videoSelectView;
    private ImageView videoImage;
    private TextView videoLabel;
    private View sysSelectView;
    private ImageView sysImage;
    private TextView sysLabel;
    /**
     * Starts true, and each opening of the setting panel sets it back to true through
     * selectVideoTab.
     */
    private boolean isSysRing = true;
    private View selectSetView;
    private ViewPager viewPager;
    private Animation openAnim;
    private Animation closeAnim;
    /**
     * 待删除的铃声
     */
    public VideoInfos pendingRing;
    /**
     * 已选铃声
     */
    protected VideoInfos selectedRing;
    private TextView deleteTitle;
    private Animation fadeOutAnim;
    private View deleteCancel;
    private View deleteConfirm;
    /**
     * initTabs reads this once to pick the starting tab, so only a value set before initTabs runs
     * in onCreate takes effect.
     */
    public int currentTab;
    private View exitConfirmView;
    /**
     * Must be declared above handler: field initializers run in order, and the Handler constructor
     * reads this value.
     */
    private Handler.Callback messageCallback = new CallHelper(this);

            Handler handler = new Handler(messageCallback);
    /**
     * Set by setDefaultRing before a download; onDownloadComplete saves the ring when it finds the
     * flag set, then clears it.
     */
    public boolean pendingSave = false;
    public boolean ringSet = false;
    /**
     * Posted by onDownloadStart.
     */
    Runnable showTask = new ShowTaskRunnable(this);
    RingListener ringCallback;
    /**
     * Overwritten by every onDownloadProgress call with the value it reports.
     */
    public long timestamp;
    public long elapsedTime;
    /**
     * Created in onCreate; selectRing needs it before any ring can be chosen.
     */
    PermissionChecker permissionChecker;
    public com.zenvivel.rings.linggan.view.RingDialog dialogHelper;

    private void exitActivity() {
        // Drops every pending message and runnable before finish, so no queued refresh or showTask
        // runs after the activity has started closing.
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    private void playCloseAnim() {
        // setAnimationListener replaces any earlier listener, so only the newest close listener
        // receives the end callback.
        closeAnim.setAnimationListener(new CloseAnimListener(this));
        deleteView.startAnimation(closeAnim);
    }

    final void hideSettingBg() {
        settingBgView.setVisibility(View.GONE);
    }

    private void initTabs() {
        // viewPager must already be bound by initViews, because it is used here without a null
        // check.
        pagerAdapter = new DIYPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDividerColor(getResources().getColor(
                R.color.view_header_color));
        // Raw ints: 2 * 2 gives an underline height of 4, and 6 * 2 gives an indicator height of
        // 12.
        tabStrip.setUnderlineHeight((int) (2 * 2));
        tabStrip.setIndicatorHeight((int) (6 * 2));
        tabStrip.setlineWidth(60);
        tabStrip.setIndicatorColor(getResources().getColor(
                R.color.selected_font_color));
        tabStrip.setBackgroundColor(getResources().getColor(
                R.color.view_header_color));
        tabStrip.setUnderlineColor(getResources().getColor(
                R.color.view_header_color));
        tabStrip.setSoundEffectsEnabled(true);
        tabStrip.setTextColor(getResources().getColor(
                R.color.noselected_font_color));
        tabStrip.setTextSize(14);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
        tabStrip.setSelectedTextSize(14);
        tabStrip.setSelectedTextBold(true);
        // Opens on the tab held in currentTab, which is 0 unless a value was set earlier.
        tabStrip.selectTab(currentTab);

        tabStrip.setOnPageChangeListener(new DIYPageChangeListener(this));
        openAnim = (Animation) AnimationUtils.loadAnimation(this,
                R.anim.window_open);
        closeAnim = (Animation) AnimationUtils.loadAnimation(this,
                R.anim.window_close);

        // With a repeat count of 0 the close animation plays once, so its listener's end callback
        // fires after a single run.
        closeAnim.setRepeatCount(0);

        // Loads the same resource as closeAnim but as a separate object, so listeners set on
        // closeAnim do not affect this one.
        fadeOutAnim = (Animation) AnimationUtils.loadAnimation(this,
                R.anim.window_close);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_diy;
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Runs at the end of onCreate, so every panel view is bound and has its listener before
        // the panel can be shown.
        settingBgView = findViewById(R.id.window_setting_bg);
        settingView = findViewById(R.id.window_setting_view);
        defaultSelectView = findViewById(R.id.select_default_view);
        defaultImage = (ImageView) findViewById(R.id.select_default_img);
        defaultLabel = (TextView) findViewById(R.id.select_default_tv);
        friendSelectView = findViewById(R.id.select_friend_view);
        friendImage = (ImageView) findViewById(R.id.select_friend_img);
        friendLabel = (TextView) findViewById(R.id.select_friend_tv);
        videoSelectView = findViewById(R.id.select_video_view);
        videoImage = (ImageView) findViewById(R.id.select_video_img);
        videoLabel = (TextView) findViewById(R.id.select_video_tv);
        sysSelectView = findViewById(R.id.select_sys_view);
        sysImage = (ImageView) findViewById(R.id.select_sys_img);
        sysLabel = (TextView) findViewById(R.id.select_sys_tv);
        selectSetView = findViewById(R.id.select_set);

        // Each listener gets this activity so it can call back into the package-private select and
        // apply methods.
        settingBgView.setOnClickListener(new SettingBgClickListener(this));

        settingView.setOnClickListener(new SettingViewClickListener(this));

        defaultSelectView.setOnClickListener(new DefaultSelectClickListener(this));

        friendSelectView.setOnClickListener(new FriendSelectClickListener(this));

        videoSelectView.setOnClickListener(new VideoSelectClickListener(this));

        sysSelectView.setOnClickListener(new SysSelectClickListener(this));

        selectSetView.setOnClickListener(new SelectSetClickListener(this));

    }

    final void requestRefresh() {
        handler.sendEmptyMessage(MSG_SHOW);
    }


    /**
     * This is the mirror image of selectFriendTab. The two drawables and label colours swap
     * between the default and friend options. isDefaultMode decides whether onResume and
     * onDownloadComplete target all calls or only AppState.selectedNumbers.
     */
    final void selectDefaultTab() {
        // Loads the two drawable URIs through Universal Image Loader with the app-wide display
        // options. The default option takes the highlight pair (this drawable and the
        // progrss_bar_first label colour), and the friend option takes the other pair.
        ImageLoader.getInstance().displayImage("drawable://2131230854", defaultImage, UILApplication
                .getInstance().options);
        defaultLabel.setTextColor(getResources().getColor(
                R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://2131230853", friendImage, UILApplication
                .getInstance().options);
        friendLabel.setTextColor(getResources().getColor(
                R.color.view_background_color));
        isDefaultMode = true;
    }

    /**
     * Mirror of selectDefaultTab: it highlights the friend option, and clearing isDefaultMode
     * makes onResume call applyPendingRings.
     */
    final void selectFriendTab() {
        ImageLoader.getInstance().displayImage("drawable://2131230853", defaultImage, UILApplication
                .getInstance().options);
        defaultLabel.setTextColor(getResources().getColor(
                R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://2131230854", friendImage, UILApplication
                .getInstance().options);
        friendLabel.setTextColor(getResources().getColor(
                R.color.progrss_bar_first));
        isDefaultMode = false;
    }

    /**
     * This highlights the sys option and clears isSysRing. Every later setRing and
     * setContactRing call passes that flag.
     */
    final void selectSysTab() {
        // The video option takes the plain drawable and colour, and the sys option takes the
        // highlight pair.
        ImageLoader.getInstance().displayImage("drawable://2131230853", videoImage, UILApplication
                .getInstance().options);
        videoLabel.setTextColor(getResources().getColor(
                R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://2131230854", sysImage, UILApplication
                .getInstance().options);
        sysLabel.setTextColor(getResources().getColor(
                R.color.progrss_bar_first));
        isSysRing = false;

    }

    /**
     * Mirror of selectSysTab; it sets isSysRing back to true, which is the field's starting value.
     */
    final void selectVideoTab() {
        ImageLoader.getInstance().displayImage("drawable://2131230854", videoImage, UILApplication
                .getInstance().options);
        videoLabel.setTextColor(getResources().getColor(
                R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://2131230853", sysImage, UILApplication
                .getInstance().options);
        sysLabel.setTextColor(getResources().getColor(
                R.color.view_background_color));
        isSysRing = true;
    }

    void applyPendingRings() {
        // When the ring is present, each selected number gets it directly; for example, two
        // numbers give two setContactRing calls. An empty list skips the loop but still clears the
        // flag and refreshes.
        if (LingGanData.isDownloaded(selectedRing)) {
            for (String phoneNumber : AppState.selectedNumbers) {
                LingGanData.setContactRing(this, phoneNumber, selectedRing, isSysRing);
            }
            // The list is shared through AppState, so it is emptied once applied; otherwise the
            // next onResume in friend mode would apply it again.
            AppState.selectedNumbers.clear();
            ringSet = false;
            handler.sendEmptyMessage(MSG_SHOW);
            showTips();
        } else {
            // Not yet downloaded: a new thread runs ApplyPendingRunnable, and the download
            // callbacks finish the setting.
            new Thread(new ApplyPendingRunnable(this)).start();
        }
    }

    @Override
    public void initData() {
        // exitConfirmView, deleteBg and the delete buttons come from initViews, which must have
        // run before this method.
        findViewById(R.id.back_header).setOnClickListener(this);
        findViewById(R.id.diy_button).setOnClickListener(this);
        findViewById(R.id.setting_on_exit_confirm).setOnClickListener(this);
        findViewById(R.id.setting_on_exit_cancel).setOnClickListener(this);
        exitConfirmView.setOnClickListener(this);
        deleteBg.setOnClickListener(this);
        deleteCancel.setOnClickListener(this);
        deleteConfirm.setOnClickListener(this);
        // Registers this activity so that onResult and onEmpty are delivered to it.
        LingGanData.registerCallback((LingGanData.RingCallback) this);
    }

    public void setStatusBarMode() {
        // While a ring is being set, shows the exit confirmation instead of leaving; otherwise
        // leaves at once. The back key, the back header and diy_button all come here.
        if (ringSet) {
            exitConfirmView.setVisibility(View.VISIBLE);
        } else {
            exitActivity();
        }
    }

    public VideoInfos getSelectedRing() {
        return selectedRing;
    }

    public Handler getHandler() {
        return handler;
    }

    public void showDeleteConfirm() {
        // An already open delete panel is left alone, so a second request does not restart its
        // open animation.
        if (deleteBg.getVisibility() == View.VISIBLE) {
            return;
        }
        // Deletion is refused with a toast while a ring is being set.
        if (ringSet) {
            Toast.makeText(this, getResources().getText(R.string.common_has_set_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        deleteBg.setVisibility(View.VISIBLE);
        deleteTitle.setText(getResources().getText(R.string.my_diy_delete_title));
        // The listener is set before the animation starts, so its start and end callbacks are not
        // missed.
        openAnim.setAnimationListener(new OpenAnimListener(this));
        deleteView.startAnimation(openAnim);
    }

    public void showSettingView() {
        // Opening the panel resets both option pairs (video and default), so isSysRing and
        // isDefaultMode start true on every opening.
        settingBgView.setVisibility(View.VISIBLE);
        selectVideoTab();
        selectDefaultTab();
    }

    public void showTips() {
        Log.d("bobowa", "openTips");

        // Only logs and requests a refresh.
        requestRefresh();
    }

    /**
     * 设置已选铃声
     */
    protected void applyRing() {
        // On this direct path MSG_SHOW is sent twice: once through showTips before setRing, and
        // once after it.
        if (LingGanData.isDownloaded(selectedRing)) {
            ringSet = false;
            showTips();
            LingGanData.setRing(this, selectedRing, isSysRing);
            handler.sendEmptyMessage(MSG_SHOW);
        } else {
            // Not yet downloaded: ApplyRingRunnable runs on a new thread, and onDownloadComplete
            // applies the ring later.
            new Thread(new ApplyRingRunnable(this)).start();
        }
    }

    public void setDefaultRing() {
        // pendingSave is raised before the download check. If the ring has to be fetched first,
        // onDownloadComplete sees the flag and saves the ring. The direct path clears the flag itself.
        pendingSave = true;
        if (LingGanData.isDownloaded(selectedRing)) {
            LingGanData.saveRing(this, selectedRing);
            handler.sendEmptyMessage(MSG_SHOW);
            pendingSave = false;
        } else {
            new Thread(new SetDefaultRingRunnable(this)).start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_header:
                setStatusBarMode();
                break;
            case R.id.diy_button:
                // onDiyExit is called even when setStatusBarMode shows the confirmation instead of
                // leaving.
                setStatusBarMode();
                LingGanData.onDiyExit();
                break;
            case R.id.setting_on_exit_confirm:
                // Stops any playing task before leaving, because exitActivity itself does not stop
                // it.
                if (player != null) {
                    player.stop();
                }
                exitActivity();
                break;
            case R.id.setting_on_exit_cancel:
                exitConfirmView.setVisibility(View.GONE);
                break;
            // Tapping the dim background and tapping cancel both just close the panel.
            case R.id.delete_bg:
                playCloseAnim();
                break;
            case R.id.delete_cancel:
                playCloseAnim();
                break;
            case R.id.delete_confirm:
                // deleteRing ignores a null pendingRing, but the refresh and the close animation
                // still run.
                deleteRing(pendingRing);
                requestRefresh();
                playCloseAnim();
                break;
            default:
                break;
        }

    }

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppState.selectedNumbers is static shared state, so numbers left over from before are
        // dropped and never get this screen's ring.
        AppState.selectedNumbers.clear();
        // Runs after super.onCreate, which is expected to have bound viewPager through initViews.
        initTabs();
        permissionChecker = new PermissionChecker(this);
        dialogHelper = new com.zenvivel.rings.linggan.view.RingDialog(this);
        bindViews();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stop();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and goes through the same exit check as the header button; every other
        // key is reported as unhandled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setStatusBarMode();
                return true;
        }
        return false;
    }

    /**
     * 页面恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes first; in friend mode it then applies the ring to any numbers added to
        // AppState.selectedNumbers while the activity was away.
        handler.sendEmptyMessage(MSG_SHOW);
        if (!isDefaultMode) {
            applyPendingRings();
        }
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        deleteView = findViewById(R.id.delete);
        deleteTitle = (TextView) findViewById(R.id.delete_title);
        deleteBg = findViewById(R.id.delete_bg);
        deleteCancel = findViewById(R.id.delete_cancel);
        deleteConfirm = findViewById(R.id.delete_confirm);
        exitConfirmView = findViewById(R.id.set_on_exit_bg);
    }

    /** {@inheritDoc} */
    @Override
    public void onDownloadStart() {
        // ringSet blocks selectRing and deletion and makes exit ask first. It stays set until
        // applyRing, applyPendingRings, onDownloadComplete or onDownloadFailed clears it.
        ringSet = true;
        // showTask runs on the UI thread through the handler, so this callback can be invoked from
        // another thread.
        handler.post(showTask);
    }

    public void deleteRing(VideoInfos info) {
        // A null ring is ignored, so a delete confirmation with no pending ring does nothing.
        if (info == null)
            return;
        LingGanData.deleteRing(info);
    }

    public void setPendingRing(VideoInfos info) {
        pendingRing = info;
    }

    public void setSelectedRing(VideoInfos info) {
        selectedRing = info;
    }

    public void selectRing(VideoInfos item) {
        // Without permissions it only requests them and returns, so the user has to pick the ring
        // again after granting.
        if (!permissionChecker.hasPermissions()) {
            permissionChecker.requestPermissions();
            return;
        }
        if (ringSet) {
            Toast.makeText(this, getResources().getText(R.string.common_has_set_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        PermissionHelper helper = new PermissionHelper(this);
        // The install check runs only when the helper reports both available and required;
        // selection goes on in every case.
        if (helper.isAvailable()) {
            if (helper.isRequired())
                AppInstallChecker.check(this);
        }
        setSelectedRing(item);
        showSettingView();
    }

    public void setRingItem(RingItem item) {
        this.currentRing = item;
    }

    public void setCurrentTab(int tab) {
        this.currentTab = tab;
    }

    @Override
    public void onDownloadProgress(long timestamp) {
        this.timestamp = timestamp;
    }

    /** {@inheritDoc} */
    @Override
    public void onDownloadComplete() {
        // The target follows isDefaultMode: the ring goes to all calls with setRing, or to each
        // selected number with setContactRing, after which the list is emptied.
        if (isDefaultMode) {
            LingGanData.setRing(this, selectedRing, isSysRing);
        } else {
            for (String num : AppState.selectedNumbers) {
                LingGanData.setContactRing(this, num, selectedRing, isSysRing);
            }
            AppState.selectedNumbers.clear();
        }
        // The save happens only when setDefaultRing started this download, and the flag is cleared
        // first so the save runs once.
        if (pendingSave) {
            pendingSave = false;
            LingGanData.saveRing(this, selectedRing);
        }
        ringSet = false;
        handler.sendEmptyMessage(MSG_SHOW);
        // NO_CODE is queued after MSG_SHOW, and the handler processes them in that order.
        handler.sendEmptyMessage(NO_CODE);
    }

    @Override
    public void onDownloadFailed() {
        // Clears only the busy flag; pendingSave and AppState.selectedNumbers keep their values.
        ringSet = false;
    }

    public void setRingCallback(RingListener callback) {
        this.ringCallback = callback;
    }

    /** {@inheritDoc} */
    @Override
    public void onResult(boolean result) {
        // true leads to an immediate refresh, and false sends MSG_DELAYED_REFRESH instead.
        if (result) {
            handler.sendEmptyMessage(MSG_SHOW);
        } else {
            handler.sendEmptyMessage(MSG_DELAYED_REFRESH);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onEmpty() {
    }
}
