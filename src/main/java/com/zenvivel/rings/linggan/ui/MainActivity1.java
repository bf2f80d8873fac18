/*
 * Runs the main screen: a content frame that swaps between the recommend and "my" fragments, a
 * bottom menu, an animated DIY popup with two upload entries, a login overlay and an optional
 * action overlay fragment. Events from LingGanData, AppInitializer and UILApplication reach this
 * activity through listeners that are registered in initListeners and cleared in onDestroy. Most
 * of them are turned into empty messages on handler, which MainHandlerCallback then processes on
 * the thread that created the activity. onCreate unpacks a bundled call theme, starts background
 * initialisation, shows the recommend tab and acts on any notification extras. onNewIntent repeats
 * that notification step. A Timer runs PeriodicCheckTask every minute between onResume and
 * onPause.
 */
package com.zenvivel.rings.linggan.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrario.app.linggan.calling.AppInitializer;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.AppPayActivity;
import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.ActivityCallback;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.permission.PermissionChecker;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.util.AppInstallChecker;
import com.zenvivel.rings.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.WifiMonitor;
import com.zenvivel.rings.util.ZipUtil;
import com.zenvivel.rings.linggan.view.UpdateDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.linggan.core.net.HttpClient;
import com.zenvivel.i.entity.special_index.Data;
import app.linggan.core.ui.fragment.ActionFragment;
import app.linggan.core.ui.fragment.ListFragment;
import app.linggan.core.ui.fragment.MyFragment;
import app.linggan.core.ui.fragment.RecommandFragment;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.UploadFile;
import app.linggan.core.ui.model.LoginUser;
import app.linggan.core.ui.model.RingMessage;
import app.linggan.core.ui.state.PromptState;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity1 extends BaseActivity implements View.OnClickListener, ActivityCallback,
        AppInitializer.RingListener, LingGanData.DataListener, LingGanData.StateListener,
        UILApplication.UploadListener {
    /**
     * Message codes for handler, read by MainHandlerCallback; each value must stay distinct so the
     * callback can tell the messages apart.
     */
    public static final int MSG_REFRESH_ACTION = 2;
    private static final int MSG_DOWNLOAD_CHECK = 5;
    private static final int MSG_SHOW_PREVIEW = 8;
    private static final int MSG_ADD_DOWNLOAD = 12;
    private static final int MSG_ADD_DOWNLOAD_EMPTY = 33;
    private static final int MSG_RING_SELECTED = 11;
    private static final int MSG_RING_CLEARED = 34;
    private static final int MSG_REFRESH_LIST = 14;
    private static final int MSG_REFRESH_FAVORITE = 16;
    private static final int MSG_REFRESH_MY = 13;
    private static final int MSG_ACTION_CHANGED = 17;
    private static final int MSG_SHOW_DIY_DELAYED = 7;
    /**
     * Banner telling the user an upload passed; it is found and wired only in checkUploadPassed.
     */
    View uploadPassedTip;
    private SharedPreferences preferences;
    private Timer timer;
    private WifiMonitor wifiMonitor;
    private JSONObject actionData;
    public ActionFragment actionFragment;
    /**
     * Chooses the pay position in openPayPage: "0" selects the primary position, and any other
     * value, null included, selects the secondary.
     */
    public String payMode;
    private ImageView computerIcon;
    private ImageView videoIcon;
    private RelativeLayout computerView;
    private RelativeLayout videoView;
    RelativeLayout diyView;
    /**
     * Screen size in pixels and the anchor points of the DIY popup animations, all computed once
     * in initDiyViews.
     */
    private int screenWidth;
    private int screenHeight;
    private int videoEndY;
    private int videoEndX;
    private int videoStartX;
    private int videoStartY;
    private int computerStartX;
    private int computerStartY;
    UpdateDialog updateDialog;
    View loginView;
    private View loginButton;
    private ImageView loginBackground;
    private RecommandFragment recommandFragment;
    private FrameLayout contentFrame;
    private FragmentManager fragmentManager;
    MyFragment myFragment;
    private ImageView recommandIcon;
    private ImageView myIcon;
    private TextView recommandText;
    private TextView showText;
    private TextView myText;
    /**
     * Time of the last Back press that only showed a toast; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackTime;
    View myTips;
    private ImageView diyIcon;
    /**
     * The callback holds this activity, and the Handler built without a Looper argument is bound
     * to the looper of the thread that constructs the activity.
     */
    Handler.Callback handlerCallback = new MainHandlerCallback(this);
    Handler handler = new Handler(handlerCallback);
    /**
     * Starts at 0, so the first onResume with missing permissions always passes the one-minute gap
     * check.
     */
    long lastPermissionCheck = 0L;

    /**
     * Looks up the DIY popup views, makes this activity their click listener and turns dp offsets
     * into pixel anchors from the screen size; every show/hide animation reads these anchors.
     */
    private void initDiyViews() {
        computerIcon = (ImageView) findViewById(R.id.diy_computer);
        videoIcon = (ImageView) findViewById(R.id.diy_video);
        videoView = (RelativeLayout) findViewById(R.id.diy_video_view);
        computerView = (RelativeLayout) findViewById(R.id.diy_computer_view);
        diyView = (RelativeLayout) findViewById(R.id.main_diy);
        videoIcon.setOnClickListener(this);
        computerIcon.setOnClickListener(this);
        diyView.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Collapse point near the bottom centre that both popup icons shrink into and grow out of;
        // for example, on a 1080-px-wide screen where dpToPx(40) returns 120, videoEndX is 540 -
        // 120 = 420.
        videoEndX = screenWidth / 2 - AppInstallChecker.dpToPx(this, 40.0F);
        videoEndY = screenHeight - AppInstallChecker.dpToPx(this, 80.0F);

        // The video icon rests 50 dp from the left edge and 230 dp above the bottom.
        videoStartX = AppInstallChecker.dpToPx(this, 50.0F);
        videoStartY = screenHeight - AppInstallChecker.dpToPx(this, 230.0F);

        // Mirror of the video anchor: 50 dp in from the right edge, minus a further 80 dp, at the
        // same height.
        computerStartX = screenWidth - AppInstallChecker.dpToPx(this, 50.0F) - AppInstallChecker.dpToPx(this, 80.0F);
        computerStartY = screenHeight - AppInstallChecker.dpToPx(this, 230.0F);
    }

    /**
     * Collapses the video icon into the collapse point while fading it to 0.3 alpha; it starts
     * from start + 10 dp because showVideoView leaves the view there, so the hide starts without a
     * jump.
     */
    private void hideVideoView() {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("X", videoStartX + AppInstallChecker.dpToPx(this, 10.0F), videoEndX);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("Y", videoStartY + AppInstallChecker.dpToPx(this, 10.0F), videoEndY);
        //视图的透明度
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("alpha", 1, 0.3f);
        //获取动画
        ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(videoView, p1, p2, p3);
        //设置持续时间
        oa1.setDuration(300);
        //开始动画
        oa1.start();
    }

    /**
     * Keyframes run from the collapse point to the anchor, overshoot by 20 dp and settle back at
     * +10 dp, giving a bounce over 450 ms; the resting position is therefore anchor + 10 dp on
     * both axes.
     */
    private void showVideoView() {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("X", videoEndX, videoStartX, videoStartX + AppInstallChecker.dpToPx(this, 20.0F), videoStartX + AppInstallChecker.dpToPx(this, 10.0F));
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("Y", videoEndY, videoStartY, videoStartY + AppInstallChecker.dpToPx(this, 20.0F), videoStartY + AppInstallChecker.dpToPx(this, 10.0F));
        //视图的透明度
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1);
        //获取动画
        ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(videoView, p1, p2, p3);
        //设置持续时间
        oa1.setDuration(450);
        //开始动画
        oa1.start();
    }

    /**
     * Releases the shared data and drops every pending handler message before finishing, so no
     * queued message is processed for a finishing activity.
     */
    private void exitApp() {
        LingGanData.release();
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * Same as hideVideoView for the computer icon; X starts at anchor - 10 dp because this icon's
     * bounce in showComputerView moves leftwards, toward the centre.
     */
    private void hideComputerView() {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("X", computerStartX - AppInstallChecker.dpToPx(this, 10.0F), videoEndX);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("Y", computerStartY + AppInstallChecker.dpToPx(this, 10.0F), videoEndY);
        //视图的透明度
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("alpha", 1, 0.3f);
        //获取动画
        ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(computerView, p1, p2, p3);
        //设置持续时间
        oa1.setDuration(300);
        //开始动画
        oa1.start();
    }

    /**
     * The X keyframes subtract the offsets, so the computer icon overshoots 20 dp left and settles
     * 10 dp left of its anchor, while Y moves down like the video icon's.
     */
    private void showComputerView() {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("X", videoEndX, computerStartX, computerStartX - AppInstallChecker.dpToPx(this, 20.0F), computerStartX - AppInstallChecker.dpToPx(this, 10.0F));
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("Y", videoEndY, computerStartY, computerStartY + AppInstallChecker.dpToPx(this, 20.0F), computerStartY + AppInstallChecker.dpToPx(this, 10.0F));
        //视图的透明度
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1);
        //获取动画
        ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(computerView, p1, p2, p3);
        //设置持续时间
        oa1.setDuration(450);
        //开始动画
        oa1.start();
    }

    /**
     * Fetches the red-packet settings. With r == 1 it stores the ratio and maximum in preferences
     * and writes the URL and channel flag "1" to files; with r == 0 it writes only the flag "0". A
     * null result or any other r writes nothing, and JSON errors are only printed.
     */
    private void loadRedpacket() {
        JSONObject result = HttpClient.getInstance().getJson(LingGanData.RED);
        try {
            if (result != null && result.getInt("r") == 1) {
                JSONObject obj = result.getJSONObject("d");

                // "a" is a decimal fraction scaled to a whole percentage and truncated, so "0.5"
                // gives 50 and "0.257" gives 25.
                int RedpacketRatio = (int) (Float.parseFloat(obj.getString("a")) * 100);
                int MaxRedpacketNmber = Integer.parseInt(obj.getString("b"));
                String RedUrl = obj.getString("c");

                // MODE_MULTI_PROCESS makes getSharedPreferences reload the "linggan" file, so
                // values written by another process are seen here.
                SharedPreferences sp = UILApplication.instance.getApplicationContext()
                        .getSharedPreferences("linggan", MODE_MULTI_PROCESS);

                int LastRedpacketRatio = sp.getInt("RedpacketNmber", 0);
                int LastMaxRedpacketNmber = sp.getInt("MaxRedpacketNmber", 0);

                // Preferences are rewritten only when either number differs from the stored one;
                // commit writes synchronously.
                if (RedpacketRatio != LastRedpacketRatio
                        || MaxRedpacketNmber != LastMaxRedpacketNmber) {
                    SharedPreferences.Editor spe = sp.edit();
                    spe.putInt("RedpacketNmber", RedpacketRatio);
                    spe.putInt("MaxRedpacketNmber", MaxRedpacketNmber);
                    spe.commit();
                }

                // Unlike the preferences, these files are rewritten on every r == 1 response,
                // changed or not.
                AppInstallChecker.writeFile(MainActivity1.this, "redurl.txt", RedUrl);
                AppInstallChecker.writeFile(MainActivity1.this, "redchannel.txt", "1");
            }

            if (result != null && result.getInt("r") == 0) {
                AppInstallChecker.writeFile(MainActivity1.this, "redchannel.txt", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Opens the page named by a notification that started this activity
    private void handleNotification() {
        String type = getIntent().getStringExtra("notificationType");
        String data = getIntent().getStringExtra("notificationData");
        Log.d("appdebug", "notificationType=" + type);
        Log.d("appdebug", "nData=" + data);
        int id;
        // A "setb" notification, or one whose data is not a decimal integer (none, or an action
        // page's address), gets id 0 and opens nothing here.
        if (!"setb".equals(type) && data != null && data.matches("[0-9]{1,9}")) {
            // The pattern allows at most nine digits, so the largest value, 999999999, fits in an
            // int and parseInt cannot overflow; data "0" also ends as id 0.
            id = Integer.parseInt(data);
        } else {
            id = 0;
        }
        Log.d("appdebug", "notificationData=" + id);
        // With no type extra nothing is opened; the two branches below are matched by exact string
        // and need a non-zero id.
        if (type != null) {
            if (type.equals("topic") && id != 0) {
                Log.d("appdebug", "goNotification()topic");
                // Reads LingGanData.bannerResult, so the banner data must already be loaded when a
                // topic notification arrives; whatever findTopic returns is passed on as the
                // extra.
                Data topic = AppInstallChecker.findTopic(LingGanData.bannerResult.getData(), id);
                Intent intent = new Intent(this, V4TopicListActivity.class);
                intent.putExtra("topic_data", topic);
                startActivity(intent);
                overridePendingTransition(R.anim.in1, R.anim.in2);
            }
            if (type.equals("preview") && id != 0) {
                // The video is loaded by id and the result is handed to PreviewLoadCallback
                // instead of opening a page directly.
                LingGanData.loadVideo("" + id, new PreviewLoadCallback(this));
                Log.d("appdebug", "goNotification()preview");
            }
        }
    }

    /**
     * Wires the login overlay: the background image is loaded through the shared ImageLoader, and
     * close, overlay and button clicks go to listener objects that hold this activity.
     */
    private void initLoginView() {
        loginBackground = (ImageView) findViewById(R.id.login_bg);
        ImageLoader.getInstance().displayImage("drawable://2131231133", loginBackground,
                UILApplication.getInstance().options);
        loginView = findViewById(R.id.login_view);
        loginButton = findViewById(R.id.btn_login);
        findViewById(R.id.login_close).setOnClickListener(new LoginCloseClickListener(this));
        // Giving the overlay its own click listener makes it clickable, so taps on it are consumed
        // by the overlay itself.
        loginView.setOnClickListener(new LoginViewClickListener(this));
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
    }

    /**
     * Puts every menu item into its unselected icon and font colour; callers then highlight the
     * one they select.
     */
    private void resetMenuState() {
        recommandIcon.setImageResource(R.drawable.v4_icon_recommand_q);
        myIcon.setImageResource(R.drawable.v4_icon_my_q);
        diyIcon.setImageResource(R.drawable.v4_icon_menu_diy_q);
        recommandText.setTextColor(getResources().getColor(R.color.menu_font));
        showText.setTextColor(getResources().getColor(R.color.menu_font));
        myText.setTextColor(getResources().getColor(R.color.menu_font));
    }

    /**
     * Returns quietly when no version info has arrived or no newer version exists; otherwise it
     * starts the download at once on Wi-Fi and shows a prompt dialog on any other network.
     */
    private void checkUpdate() {
        if (LingGanData.softVersionResult == null) {
            return;
        }
        if (!LingGanData.haveNewVersion()) {
            return;
        }
        Log.d("appdebug", "updateVersion");
        updateDialog = new UpdateDialog();
        updateDialog.init(this, this);
        // The Wi-Fi check and the choice between downloading and prompting are made while holding
        // the class-wide lock.
        synchronized (MainActivity1.class) {
            if (new NetworkUtil().isWifiConnected(UILApplication.instance)) {
                updateDialog.startDownload();
            } else {
                updateDialog.show(UpdateDialog.MODE_PROMPT);
            }
            return;
        }
    }

    /**
     * Registers this activity in four shared listener slots; onDestroy sets each of them back to
     * null.
     */
    @Override
    public void initListeners() {
        findViewById(R.id.recommand).setOnClickListener(this);
        findViewById(R.id.my).setOnClickListener(this);
        findViewById(R.id.show).setOnClickListener(this);

        LingGanData.setStateListener(this);
        AppInitializer.setRingListener(this);
        LingGanData.setDataListener(this);
        UILApplication.instance.setUploadListener(this);
    }

    public JSONObject getActionData() {
        return actionData;
    }

    /**
     * Resets the user state before reloading user data, lists and rings for the current userId;
     * the UI refresh is posted with runOnUiThread, so the method can be called from a background
     * thread.
     */
    public void refreshAfterLogin() {
        LingGanData.resetUserState();
        LingGanData.reloadUserData();
        LingGanData.reloadUserList();
        AppInitializer.loadUserRings(getApplicationContext(), LingGanData.userId);
        runOnUiThread(new LoginRefreshRunnable(this));
    }

    public void refreshRedpacket() {
        loadRedpacket();
    }

    /**
     * Runs the update check first, then shows the upload-passed banner only when no refresh is
     * pending and an upload has passed; its click listeners are attached each time it is shown.
     */
    public void checkUploadPassed() {
        checkUpdate();
        if (!LingGanData.needRefresh && LingGanData.hasUploadPassed()) {
            uploadPassedTip = findViewById(R.id.upload_passed_tip);
            uploadPassedTip.setVisibility(View.VISIBLE);
            uploadPassedTip.setOnClickListener(new UploadPassedTipClickListener(this));
            uploadPassedTip.findViewById(R.id.cancel)
                    .setOnClickListener(new UploadPassedCancelClickListener(this));
            uploadPassedTip.findViewById(R.id.check)
                    .setOnClickListener(new UploadPassedCheckClickListener(this));
        }
    }

    public void openPayPage() {
        Intent intent = new Intent(this, AppPayActivity.class);
        if ("0".equals(payMode)) {
            intent.putExtra("pos", LingGanData.payPosPrimary);
        } else {
            intent.putExtra("pos", LingGanData.payPosSecondary);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in1, R.anim.in2);
        // The action fragment is told only if one was created by showActionFragment.
        if (actionFragment != null) {
            actionFragment.onPayOpened();
        }
    }

    public void showLoginView() {
        loginView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs actionFragment to be non-null, which holds only after showActionFragment;
     * commitAllowingStateLoss lets this run after state is saved, at the risk of losing the change
     * on restore.
     */
    public void removeActionFragment() {
        fragmentManager.beginTransaction().remove(actionFragment).commitAllowingStateLoss();
    }

    public void showNoWifiTips() {
        View view = findViewById(R.id.no_wifi_tips);
        view.setVisibility(View.VISIBLE);
        // Both listeners get the tips view so they can act on the same view that was made visible.
        findViewById(R.id.no_wifi_cancel).setOnClickListener(new NoWifiCancelClickListener(this, view));
        findViewById(R.id.no_wifi_confirm).setOnClickListener(new NoWifiConfirmClickListener(this, view));
    }

    /**
     * Does nothing if a timer already exists; otherwise the task runs at once and then every
     * 60,000 ms on the Timer's own thread.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new PeriodicCheckTask(this), 0, 60 * 1000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared to let startTimer
     * create a fresh one.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onUploadStart() {
        handler.sendEmptyMessage(MSG_REFRESH_MY);
    }

    @Override
    public void onUploadFinished() {
        // The "my" dot is shown only when the "my" page is not on screen; the fragment is told
        // only when it is attached.
        if (myFragment != null && myFragment.isVisible()) {
            myTips.setVisibility(View.INVISIBLE);
        } else {
            myTips.setVisibility(View.VISIBLE);
        }
        LingGanData.setMyContentChanged(true);
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.onUploadFinished();
        }
    }

    @Override
    public void refreshAction() {
        handler.sendEmptyMessage(MSG_REFRESH_ACTION);
    }

    @Override
    public void onFavoriteChanged() {
        handler.sendEmptyMessage(MSG_REFRESH_FAVORITE);
    }

    @Override
    public void onListChanged() {
        handler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    @Override
    public void onClick(View view) {
        // contentFrame is null until initViews has run, so clicks that come earlier are ignored.
        if (contentFrame == null) {
            return;
        }
        // Every menu click first updates the "my" dot from the current new-content state.
        if (LingGanData.hasNewContent()) {
            myTips.setVisibility(View.VISIBLE);
        } else {
            myTips.setVisibility(View.INVISIBLE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            // Both DIY entries restore the unselected DIY look, hide the popup and then open their
            // screen.
            case R.id.diy_computer:
                showText.setTextColor(getResources().getColor(R.color.menu_font));
                diyIcon.setImageResource(R.drawable.v4_icon_menu_diy_q);
                diyView.setVisibility(View.GONE);
                startActivity(new Intent(this, UploadFromLocalActivity.class));
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.diy_video: {
                showText.setTextColor(getResources().getColor(R.color.menu_font));
                diyIcon.setImageResource(R.drawable.v4_icon_menu_diy_q);
                diyView.setVisibility(View.GONE);
                Intent intent = new Intent(this, MusicSelectActivity.class);
                // musicSelectFrom is shared state set to 0 just before MusicSelectActivity starts.
                LingGanData.musicSelectFrom = 0;
                startActivity(intent);
                overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            }
            // Tapping the popup background plays the two 300 ms collapse animations and posts
            // MSG_SHOW_DIY_DELAYED after the same 300 ms, so the handler acts once the icons have
            // collapsed.
            case R.id.main_diy: {
                LoginUser user = LingGanData.loginUser;
                if (user != null && user.isLoggedIn()) {
                    hideComputerView();
                    hideVideoView();
                    showText.setTextColor(getResources().getColor(R.color.main_select));
                    diyIcon.setImageResource(R.drawable.v4_icon_menu_diy_q);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_DIY_DELAYED, 300L);
                    break;
                }
                // A logged-out user gets the login overlay, and the method returns before the
                // transaction commit below.
                showLoginView();
                return;
            }
            case R.id.my: {
                LoginUser user = LingGanData.loginUser;
                if (user != null && user.isLoggedIn()) {
                    resetMenuState();
                    myIcon.setImageResource(R.drawable.v4_icon_my_h);
                    myText.setTextColor(getResources().getColor(R.color.main_select));
                    switchFragment(myFragment);
                    break;
                }
                showLoginView();
                return;
            }
            // The recommend tab needs no login; it sets recommandClicked before switching.
            case R.id.recommand:
                LingGanData.recommandClicked = true;
                resetMenuState();
                recommandIcon.setImageResource(R.drawable.v4_icon_recommand_h);
                recommandText.setTextColor(getResources().getColor(R.color.main_select));
                switchFragment(recommandFragment);
                break;
            // Needs login like the other DIY paths; it opens the popup and plays both expand
            // animations.
            case R.id.show: {
                LoginUser user = LingGanData.loginUser;
                if (user != null && user.isLoggedIn()) {
                    showText.setTextColor(getResources().getColor(R.color.main_select));
                    diyIcon.setImageResource(R.drawable.v4_icon_menu_diy_h);
                    diyView.setVisibility(View.VISIBLE);
                    showComputerView();
                    showVideoView();
                    break;
                }
                showLoginView();
                return;
            }
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Unpack the bundled call theme into the theme download folder
        String themeDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/vic/download/themecall/1/";
        AppInstallChecker.copyRawFile(this, "raw", "a1", themeDir + "a1.zip");
        ZipUtil.unzip(themeDir + "a1.zip", themeDir);
        Log.d("appdebug", "main oncreat");
        // Background initialisation runs on its own thread while the rest of onCreate continues.
        new Thread(new MainInitRunnable(this)).start();
        fragmentManager = getSupportFragmentManager();
        recommandFragment = new RecommandFragment();
        myFragment = new MyFragment();
        // The recommend tab is shown first, matching the highlight set in initViews.
        switchFragment(recommandFragment);
        initDiyViews();
        // The Wi-Fi monitor is created only when a network is connected at launch; otherwise it
        // stays null and onPause skips it.
        if (new NetworkUtil().isConnected(this)) {
            wifiMonitor = new WifiMonitor(this);
        }
        // myTips is assigned only in initViews, so initViews must have run by this point or this
        // line throws.
        if (LingGanData.hasNewContent()) {
            myTips.setVisibility(View.VISIBLE);
        } else {
            myTips.setVisibility(View.INVISIBLE);
        }
        // Notification extras are handled after both fragments exist, so opened pages sit above
        // the main tabs.
        handleNotification();
        PermissionHelper permissionHelper = new PermissionHelper(this);
        if (!permissionHelper.hasPermissions()) {
            permissionHelper.requestPermissions();
        }
        initLoginView();
        AppInitializer.onMainCreated(this);
        PermissionChecker permissionChecker = new PermissionChecker(this);
        // The permission-ready hook runs only when the checker is supported and the permissions
        // are already granted; otherwise it is not called from here.
        if (permissionChecker.isSupported() && permissionChecker.hasPermissions()) {
            AppInstallChecker.onPermissionReady(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("appdebug", "MainAcitvity  onDestroy");
        // Pending messages are removed and every listener slot is cleared, so the shared objects
        // stop holding and calling into this destroyed activity.
        handler.removeCallbacksAndMessages(null);
        LingGanData.setStateListener(null);
        AppInitializer.setRingListener(null);
        LingGanData.setDataListener(null);
        UILApplication.instance.setUploadListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, a press at 10,000 ms shows a toast; a press at 11,500 ms (1,500 ms later)
        // exits, while one at 12,500 ms only shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackTime < 2000L) {
                exitApp();
                return true;
            }
            UILApplication app = UILApplication.instance;
            // While a file is uploading, a press pauses the upload with a reason text and shows a
            // different toast, and it still starts the two-second window.
            if (app.hasFileUpload) {
                Toast.makeText(app, getResources().getText(R.string.exit_on_file_upload_tips), Toast.LENGTH_SHORT)
                        .show();
                UploadFile uploader = UILApplication.instance.uploadFile;
                if (uploader != null) {
                    uploader.pause(getResources().getText(R.string.upload_pause_on_exit).toString());
                }
                lastBackTime = System.currentTimeMillis();
                return true;
            }
            Toast.makeText(this, getResources().getText(R.string.common_onexit_tips), Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
            return true;
        }
        // Keys other than Back return false, so their default handling goes on.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleNotification reads getIntent(), so the new intent must be stored first or the old
        // extras would be read again.
        setIntent(intent);
        Log.d("appdebug", "goNotification()  onnewintent");
        handleNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The monitor is released, the action page is paused and the timer is stopped, so the
        // periodic task does not run while the activity is paused.
        if (wifiMonitor != null) {
            wifiMonitor.release();
        }
        if (actionFragment != null) {
            actionFragment.onPagePaused();
        }
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pending refresh flag is cleared both in memory and in its saved copy;
        // checkUploadPassed shows its banner only when this flag is false.
        if (LingGanData.needRefresh) {
            LingGanData.needRefresh = false;
            LingGanData.saveRefreshState(false);
        }
        startTimer();
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.onPageResumed();
        }
        // Ask for missing permissions at most once a minute
        if (!PermissionHelper.isAllGranted(this) && System.currentTimeMillis() - lastPermissionCheck > 60000L) {
            lastPermissionCheck = System.currentTimeMillis();
            PermissionHelper.showPermissionGuide(this);
            PromptState.setPrompted(true);
        }
    }

    /**
     * Opens the DIY popup like the "show" menu item but skips the login check and uses the
     * menu_selected_font colour.
     */
    @Override
    public void showDiyMenu() {
        showText.setTextColor(getResources().getColor(R.color.menu_selected_font));
        diyIcon.setImageResource(R.drawable.v4_icon_menu_diy_h);
        diyView.setVisibility(View.VISIBLE);
        showComputerView();
        showVideoView();
    }

    @Override
    public void onNoWifi() {
        showNoWifiTips();
    }

    @Override
    public void onActionChanged() {
        handler.sendEmptyMessage(MSG_ACTION_CHANGED);
    }

    @Override
    public void initViews() {
        contentFrame = (FrameLayout) findViewById(R.id.content);
        diyIcon = (ImageView) findViewById(R.id.menu_diy);
        recommandIcon = (ImageView) findViewById(R.id.icon_recommand_img);
        myIcon = (ImageView) findViewById(R.id.icon_my_img);
        recommandText = (TextView) findViewById(R.id.icon_recommand_text);
        showText = (TextView) findViewById(R.id.icon_show_text);
        myText = (TextView) findViewById(R.id.icon_my_text);
        myTips = findViewById(R.id.my_tips);
        // The recommend item starts highlighted because onCreate shows the recommend fragment
        // first.
        recommandIcon.setImageResource(R.drawable.v4_icon_recommand_h);
        recommandText.setTextColor(getResources().getColor(R.color.main_select));
    }

    /**
     * In one transaction it hides both tab fragments that are attached, adds the target on its
     * first use and shows it; recommandFragment and myFragment must already exist, as onCreate
     * makes sure.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (recommandFragment.isAdded()) {
            transaction.hide(recommandFragment);
        }
        if (myFragment.isAdded()) {
            transaction.hide(myFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.content, fragment);
        }
        // recommandFragment is told whether a ListFragment is now being shown, so it can react
        // when the list is shown or hidden.
        if (fragment instanceof ListFragment) {
            if (recommandFragment != null) {
                recommandFragment.onListShown();
            }
        } else {
            if (recommandFragment != null) {
                recommandFragment.onListHidden();
            }
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Posts the preview message with its path and video for the handler, and also starts
     * PreviewPlayRunnable on its own thread; sendRingMessage posts the same message without the
     * thread.
     */
    @Override
    public void showPreviewData(String path, VideoInfos video) {
        Message message = new Message();
        message.what = MSG_SHOW_PREVIEW;
        RingMessage rm = new RingMessage();
        rm.setPath(path);
        rm.setVideo(video);
        message.obj = rm;
        handler.sendMessage(message);
        new Thread(new PreviewPlayRunnable(this, video)).start();
    }

    @Override
    public void onRingStateChange(VideoInfos video) {
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.onRingStateChanged();
        }
    }

    /**
     * The default-ring work runs on a new thread; curVideos is then pointed at
     * AppInitializer.currentRing, and the "my" dot and ring list are refreshed.
     */
    @Override
    public void onRingDefaultChange(VideoInfos video) {
        Log.d("appdebug", "onRingDefaulrChange()" + video.getVideoName());
        new Thread(new RingDefaultChangeRunnable(this, video)).start();
        LingGanData.curVideos = AppInitializer.currentRing;
        if (myFragment != null && myFragment.isVisible()) {
            myTips.setVisibility(View.INVISIBLE);
        } else {
            myTips.setVisibility(View.VISIBLE);
        }
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.refreshRings();
        }
    }

    @Override
    public void addDownload(VideoInfos video) {
        Log.d("appdebug", "onaddDownload==" + LingGanData.downloadList.contains(video));
        // contains uses equals, so a video already in the list is ignored; new entries go to the
        // front, and a null entry is also added once and signals MSG_ADD_DOWNLOAD_EMPTY.
        if (!LingGanData.downloadList.contains(video)) {
            Log.d("appdebug", "aaaaaaaaaaa");
            LingGanData.downloadList.addFirst(video);
            if (video == null) {
                handler.sendEmptyMessage(MSG_ADD_DOWNLOAD_EMPTY);
            } else {
                handler.sendEmptyMessage(MSG_ADD_DOWNLOAD);
            }
        }
    }

    @Override
    public void updateMyTips(VideoInfos video) {
        // Same dot rule as the other "my" updates: hidden when the "my" page is visible and shown
        // otherwise; the ring list is refreshed only when the fragment is attached.
        if (myFragment != null && myFragment.isVisible()) {
            myTips.setVisibility(View.INVISIBLE);
        } else {
            myTips.setVisibility(View.VISIBLE);
        }
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.refreshRings();
        }
    }

    /**
     * Stores the data for getActionData and shows the overlay container; a fragment already in
     * that container is reused. Otherwise a new one is created with the activity intent's "action"
     * extra as its arguments.
     */
    public void showActionFragment(JSONObject object) {
        actionData = object;
        findViewById(R.id.action_view).setVisibility(View.VISIBLE);
        actionFragment = (ActionFragment) fragmentManager.findFragmentById(R.id.action_view);
        Bundle bundle = new Bundle();
        bundle.putString("action", getIntent().getStringExtra("action"));
        if (actionFragment == null) {
            actionFragment = (ActionFragment) Fragment.instantiate(this, ActionFragment.class.getName(), bundle);
            fragmentManager.beginTransaction().add(R.id.action_view, actionFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void updateMyTipsByName(String category) {
        // Same dot rule as updateMyTips, but refreshes the category view instead of the rings.
        if (myFragment != null && myFragment.isVisible()) {
            myTips.setVisibility(View.INVISIBLE);
        } else {
            myTips.setVisibility(View.VISIBLE);
        }
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.refreshCategory();
        }
    }

    @Override
    public void sendRingMessage(String path, VideoInfos video) {
        Message message = new Message();
        message.what = MSG_SHOW_PREVIEW;
        RingMessage rm = new RingMessage();
        rm.setPath(path);
        rm.setVideo(video);
        message.obj = rm;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadFinished(VideoInfos video) {
        // A null video means the ring was cleared; any other value means a ring was selected.
        if (video == null) {
            handler.sendEmptyMessage(MSG_RING_CLEARED);
        } else {
            handler.sendEmptyMessage(MSG_RING_SELECTED);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_page;
    }
}
