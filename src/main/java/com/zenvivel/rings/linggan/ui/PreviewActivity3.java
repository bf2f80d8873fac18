/*
 * Full-screen vertical pager that previews ringtone videos, lets the user comment on them and
 * applies one as a call or system ring. initData takes the shared play list and start position
 * from LingGanData, and the RecyclerView's MyLayoutManager reports page changes so playVideo can
 * bind the visible item's VideoView and controls. Network work runs on plain threads built from
 * helper Runnable classes, which report back through two handlers: mainHandler for playback and
 * ring setting, commentHandler for the comment panel. Ring setting either applies a downloaded
 * video at once or waits for RingDownloadTask callbacks, and the target is chosen by the
 * isDefaultTarget and isVideoMode flags that the setting window sets.
 */
package com.zenvivel.rings.linggan.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.velrario.app.linggan.calling.AppInitializer;
import com.velrario.app.linggan.core.RingDownloadTask;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseVideoActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.permission.PermissionChecker;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.ToastUtils;
import com.zenvivel.rings.linggan.view.MyLayoutManager;
import com.zenvivel.rings.linggan.view.RingDialog;
import com.zenvivel.rings.linggan.view.SettingPanel;
import com.zenvivel.rings.linggan.widget.RoundProgressBar2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import rings.shared.app.base.adapter.CommentAdapter;
import rings.shared.app.base.adapter.PreviewPagerAdapter;
import rings.shared.app.base.callmode.CallModeView;
import rings.shared.app.base.callmode.CallModeView1;
import rings.shared.app.base.callmode.CallModeView4;
import rings.shared.app.base.callmode.CallModeView5;
import rings.shared.app.base.callmode.CallModeView6;
import rings.shared.app.base.data.AppState;
import com.zenvivel.rings.constant.LingGanData;
import rings.shared.app.base.data.ShareFactory;
import rings.shared.app.base.entity.AdEntry;
import rings.shared.app.base.entity.CommentEntry;
import rings.shared.app.base.entity.CommentReply;
import app.linggan.core.ui.model.LoginUser;
import com.zenvivel.rings.core.model.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the download, list-scroll, player and finish callbacks itself, so RingDownloadTask,
 * the comment ListView and LingGanData call straight back into this activity rather than into
 * separate listener objects.
 */
public class PreviewActivity3 extends BaseVideoActivity implements RingDownloadTask.DownloadListener,
        View.OnClickListener, AbsListView.OnScrollListener, LingGanData.PlayerCallback, LingGanData.FinishListener {
    /**
     * Message codes for mainHandler and commentHandler; the callbacks that handle them are
     * separate classes, so a code must stay the same on both the sending and the handling side.
     */
    private static final int MSG_COMMENTS_OK = 1007;
    /** 加载更多评论 */
    public static final int MSG_LOAD_MORE = 630;
    /** 评论加载完成 */
    private static final int MSG_COMMENTS_LOADED = 620;
    private static final int MSG_NO_MORE_COMMENTS = 660;
    public static final int MSG_AUTO_NEXT = 671;
    public static final int MSG_RETRY = 672;
    protected static final int MSG_PLAY_READY = 2;
    protected static final int MSG_SHOW_TIP = 777;
    protected static final int MSG_START = 1;
    protected static final int MSG_STOP = 3;
    private static final int MSG_CODE_141 = 141;
    private static final int MSG_CODE_300 = 300;
    private static final int MSG_CODE_301 = 301;
    private static final int MSG_CODE_302 = 302;
    private static final int MSG_CODE_640 = 640;
    private static final int MSG_CODE_650 = 650;
    private static final int MSG_CODE_612 = 612;
    private static final int MSG_CODE_611 = 611;
    private static final int MSG_CODE_670 = 670;
    protected static final int MSG_CODE_303 = 303;
    public static final int MSG_CODE_680 = 680;
    private static final int MSG_CODE_1000 = 1000;
    private static final int MSG_CODE_1001 = 1001;
    private static final int MSG_CODE_1002 = 1002;
    private static final int MSG_CODE_1003 = 1003;
    private static final int MSG_CODE_1004 = 1004;
    private static final int MSG_CODE_1005 = 1005;
    private static final int MSG_CODE_1006 = 1006;
    public View deleteButton;
    private Set<VideoInfos> videoSet;
    public View longClickView;
    private View pauseView;
    public View commentCloseView;
    public View bottomSendView;
    PreviewPagerAdapter adapter;
    String shareContent;
    private TextView bottomTextView;
    String longClickCommentId;
    String longClickContent;
    public VideoInfos currentVideo;
    public String replyText;
    public RecyclerView recyclerView;
    public String userText;
    private MyLayoutManager layoutManager;
    public String tipText;
    public VideoView videoView;
    long lastPlayTime;
    public String descText;
    public ProgressBar progressBar;
    public String nickText;
    ShareAction shareAction;
    public String titleText;
    public PermissionChecker permissionHelper;
    public int playSpeed;
    public int itemHeight;
    private RingDialog ringDialog;
    View loginView;
    public String previewText;
    View followView;
    private View loginButton;
    public String commentText;
    View followAnimView;
    private ImageView loginBgImage;
    int replyType;
    private CallModeView callModeView;
    String replyContent;
    private View callModeRootView;
    private View settingBgView;
    private View settingView;
    private View selectDefaultView;
    private ImageView selectDefaultImage;
    private TextView selectDefaultText;
    private View selectFriendView;
    private ImageView selectFriendImage;
    String shareUrl;
    View setCallClickView;
    private TextView selectFriendText;
    TextView setNumberText;
    private View selectVideoView;
    public SettingPanel settingPanel;
    private ImageView selectVideoImage;
    ShareFactory shareFactory;
    private TextView selectVideoText;
    private View sendCommentView;
    private View selectSysView;
    boolean isMainFlow;
    private ImageView selectSysImage;
    private RelativeLayout phoneView;
    private TextView selectSysText;
    TextView likeCountText;
    private View selectSetButton;
    private int messageType;
    public float touchX;
    public float touchY;
    ImageView likeImage;
    View commentView;
    private AudioManager audioManager;
    private View commentBottomView;
    private View commentBackView;
    private View setLayerView;
    private View editButtonView;
    RoundProgressBar2 setProgressBar;
    private View commentEditBg;
    long slideTime;
    ListView commentListView;
    View exitConfirmView;
    EditText commentEditText;
    public Button setButton;
    public RelativeLayout rootLayout;
    public ImageView videoGoodImage;
    View footerView;
    private View closeView;
    CommentAdapter commentAdapter;
    private View bottomView;
    private View buttonView;
    public boolean isWugan;
    public View cloneButton;
    /**
     * Filled in initData with the shared play list; authorList is built to run parallel to it, one
     * entry per video.
     */
    public List<VideoInfos> videoList = new LinkedList<>();
    /**
     * Holds the author matched to each video at the same index as videoList, or null when none
     * matched, so index i in both lists refers to the same video.
     */
    public List<UserInfo> authorList = new LinkedList<>();
    int startIndex = 0;
    /**
     * Created at field initialisation so it exists before the constructor passes it to
     * mainHandler.
     */
    Handler.Callback mainCallback = new PreviewMainCallback(this);
    public final int msgCode136;
    final int msgCode135;
    public final int msgCode133;
    public final int msgCode152;
    final int msgCode134;
    private final int msgCode0;
    /**
     * Both handlers are built in the constructor with no Looper argument, so they bind to the
     * thread that creates the activity, which on Android is the main thread; work posted from the
     * background Runnables therefore runs on the UI thread.
     */
    public Handler mainHandler;
    public boolean isPlayingPreview;
    /**
     * Playback position saved in onPause and sought back to in onResume; exitPreview sets it to
     * -1.
     */
    private int resumePosition;
    Runnable updateRunnable;
    public File previewFile;
    /**
     * True from onDownloadStart until the download completes, fails or is cancelled; while set,
     * back and exit show the confirm view and the set-call view shows a toast instead of acting.
     */
    public boolean isSettingRing;
    /**
     * Time of the last click accepted by checkClickInterval; starts at 0 so the first click always
     * passes.
     */
    public long lastClickTime;
    public long lastLoadTime;
    /**
     * Latest byte count from onDownloadProgress; it is only stored here, and progressRunnable is
     * what drives the progress display.
     */
    public long downloadLength;
    RingDownloadTask downloadTask;
    Runnable progressRunnable;
    /**
     * Once set, setSystemRing only shows an "already set" toast.
     */
    public boolean isRingSet;
    public int playIndex;
    public int pageNumber;
    /**
     * True when the ring goes to the default call ring, false when it goes to each number in
     * AppState.selectedNumbers.
     */
    boolean isDefaultTarget;
    /**
     * True to set the ring as a video ring, false for a system-sound ring; showSettingWindow picks
     * the starting value from the video's type.
     */
    private boolean isVideoMode;
    Handler.Callback commentCallback;
    public Handler commentHandler;
    /**
     * Page counter for comment loading; 0 is the first page, raised by one each time the list is
     * scrolled to its end, and reset by resetComments.
     */
    int commentPage;
    /**
     * Flat list shown by commentAdapter: each CommentEntry is followed by its CommentReply when
     * one exists, and ads are inserted at computed positions.
     */
    public List<Object> commentList;
    /**
     * Set before SendCommentRunnable starts so that a second tap while a send is in flight only
     * shows a toast.
     */
    boolean isSending;
    /** 可以评论 */
    boolean canComment;
    /**
     * Records the list position each shown ad was inserted at, keyed by its AdEntry.
     */
    private HashMap<Object, Integer> adViewMap;
    List<AdEntry> adViewList;
    /**
     * Ad placement settings: the first ad goes at adStartPos, and each later ad goes adInterval
     * positions further on; adShownCount is how many of adViewList have been inserted so far.
     */
    public int commentPageStart;
    public int adStartPos;
    public int adInterval;
    /** 显示的广告的数量 */
    public int adShownCount;
    public int adLoadCount;
    boolean isPraising;

    /**
     * Only sets starting values; views are not looked up here, so no view field may be used before
     * initViews and the layout exist.
     */
    public PreviewActivity3() {
        msgCode136 = 136;
        msgCode135 = 135;
        msgCode133 = 133;
        msgCode152 = 152;
        msgCode134 = 134;
        msgCode0 = 0;
        mainHandler = new Handler(mainCallback);
        isPlayingPreview = false;
        resumePosition = -1;
        updateRunnable = new PreviewUpdateRunnable(this);
        // Built by string concatenation, so LingGanData.cacheDir must end with a path separator
        // for the file to sit inside that directory.
        previewFile = new File(LingGanData.cacheDir + "preview.data");
        isSettingRing = false;
        lastClickTime = 0L;
        lastLoadTime = 0L;
        downloadLength = 0L;
        downloadTask = null;
        progressRunnable = new SetProgressRunnable(this);
        isRingSet = false;
        playIndex = 0;
        pageNumber = 1;
        isDefaultTarget = true;
        isVideoMode = true;
        commentCallback = new PreviewCommentCallback(this);
        commentHandler = new Handler(commentCallback);
        commentPage = 0;
        commentList = new LinkedList<>();
        isSending = false;
        canComment = true;
        adViewMap = new HashMap<>();
        adViewList = new LinkedList<>();
        commentPageStart = 0;
        adStartPos = -1;
        adInterval = 0;
        adShownCount = 0;
        adLoadCount = 0;
        isPraising = false;
    }

    /**
     * Resumes from adShownCount, so ads already inserted are skipped and calling this again after
     * more comments load places the remaining ones. Example: adStartPos 2, adInterval 5, three ads
     * and ten list items give positions 2, 7 and 12; the first two are inserted and adShownCount
     * becomes 2, and the third waits for the list to grow past 12.
     */
    final void addAdViews() {
        Log.d("kestrel", "addAdView" + adShownCount);
        Log.d("kestrel", "mAdViewList.size()" + adViewList.size());
        // 按固定间隔把广告插入评论列表
        for (int i1 = adShownCount; i1 < adViewList.size(); i1++) {
            int position = adStartPos + adInterval * i1;
            Log.d("kestrel", "position" + position);
            Log.d("kestrel", "commentList.size()" + commentList.size());
            // Only positions inside the current list are used, so an ad never lands beyond the end
            // of the comments.
            if (position < commentList.size()) {
                Log.d("kestrel", "11111");
                AdEntry ad = adViewList.get(i1);
                adViewMap.put(ad, position);
                commentAdapter.insertAd(position, ad);
                adShownCount++;
            } else if (commentList.size() == 0 && adStartPos == 0) {
                Log.d("kestrel", "22222");
                AdEntry ad = adViewList.get(i1);
                adViewMap.put(ad, 0);
                commentAdapter.insertAd(0, ad);
                adShownCount++;
            }
        }
    }

    /**
     * Hides the pause overlay first so the success toast is not shown over a paused-looking video.
     */
    final void onSetFinish() {
        if (pauseView.getVisibility() == View.VISIBLE) {
            hidePauseView();
        }
        showSetFinishToast();
    }

    final void hideSettingWindow() {
        settingBgView.setVisibility(View.GONE);
    }

    /**
     * Applies the current video to every number picked from contacts; returns without touching the
     * selection when no video is bound.
     */
    void setRingForContacts() {
        VideoInfos info = currentVideo;
        if (info == null) {
            return;
        }
        // When the file is already cached the rings are set on this thread and the selection is
        // cleared, so the same numbers are not applied again on the next onResume.
        if (LingGanData.isDownloaded(info)) {
            for (String s : AppState.selectedNumbers) {
                LingGanData.setContactRing(this, s, currentVideo, isVideoMode);
            }
            AppState.selectedNumbers.clear();
        } else {
            // When the file is not cached, the download and contact setting run off the UI thread
            // in ContactRingRunnable.
            new Thread(new ContactRingRunnable(this)).start();
        }
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists, because hideSoftInputFromWindow needs that token.
     */
    private void hideKeyboard() {
        Log.d("kestrel", "hintKeyboard()");
        InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            systemService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Wires the comment panel: the ListView gets commentAdapter backed by commentList, and this
     * activity is its scroll listener, which is what triggers paging in onScrollStateChanged.
     */
    private void initCommentViews() {
        commentView = findViewById(R.id.comment_view);
        commentBottomView = findViewById(R.id.comment_bottom_view);
        commentBackView = findViewById(R.id.comment_back);
        commentListView = (ListView) findViewById(R.id.listview);
        commentEditText = (EditText) findViewById(R.id.edittext);
        sendCommentView = findViewById(R.id.send_comment);
        // Inflated with a null parent, so the footer has no layout parent until it is added to a
        // list.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_more, null);
        commentEditBg = findViewById(R.id.comment_edittext_bg);
        editButtonView = findViewById(R.id.btn_editview_view);
        commentCloseView = findViewById(R.id.comment_close_tv);
        bottomTextView = (TextView) findViewById(R.id.bottom_tv);
        bottomSendView = findViewById(R.id.bottom_send);
        commentView.setOnClickListener(new CommentViewClickListener(this));
        commentBackView.setOnClickListener(new CommentBackClickListener(this));
        sendCommentView.setOnClickListener(new SendCommentClickListener(this));
        commentBottomView.setOnClickListener(new CommentBottomClickListener(this));
        editButtonView.setOnClickListener(new EditButtonClickListener(this));
        commentEditBg.setOnClickListener(new CommentEditBgClickListener(this));
        commentEditText.setOnEditorActionListener(new CommentEditorActionListener(this));
        commentAdapter = new CommentAdapter();
        commentAdapter.setData(this, commentList);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(this);
        cloneButton = findViewById(R.id.btn_clone);
        deleteButton = findViewById(R.id.btn_delete);
        longClickView = findViewById(R.id.longclick_view);
        longClickView.setOnClickListener(new LongClickViewClickListener(this));
        cloneButton.setOnClickListener(new CloneClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    /**
     * Sets up the login prompt that sendComment shows when no user is logged in.
     */
    private void initLoginViews() {
        loginBgImage = (ImageView) findViewById(R.id.login_bg);
        ImageLoader.getInstance().displayImage("drawable://2131231133", loginBgImage,
                UILApplication.getInstance().options);
        loginView = findViewById(R.id.login_view);
        loginButton = findViewById(R.id.btn_login);
        findViewById(R.id.login_close).setOnClickListener(new LoginCloseClickListener(this));
        loginView.setOnClickListener(new LoginViewClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    /**
     * Looks up the ring-setting window; each option view gets its own listener, which calls the
     * select methods below to change the target and mode flags.
     */
    private void initSettingWindow() {
        settingBgView = findViewById(R.id.window_setting_bg);
        settingView = findViewById(R.id.window_setting_view);
        selectDefaultView = findViewById(R.id.select_default_view);
        selectDefaultImage = (ImageView) findViewById(R.id.select_default_img);
        selectDefaultText = (TextView) findViewById(R.id.select_default_tv);
        selectFriendView = findViewById(R.id.select_friend_view);
        selectFriendImage = (ImageView) findViewById(R.id.select_friend_img);
        selectFriendText = (TextView) findViewById(R.id.select_friend_tv);
        selectVideoView = findViewById(R.id.select_video_view);
        selectVideoImage = (ImageView) findViewById(R.id.select_video_img);
        selectVideoText = (TextView) findViewById(R.id.select_video_tv);
        selectSysView = findViewById(R.id.select_sys_view);
        selectSysImage = (ImageView) findViewById(R.id.select_sys_img);
        selectSysText = (TextView) findViewById(R.id.select_sys_tv);
        selectSetButton = findViewById(R.id.select_set);
        settingBgView.setOnClickListener(new SettingBgClickListener(this));
        settingView.setOnClickListener(new SettingViewClickListener(this));
        selectDefaultView.setOnClickListener(new SelectDefaultClickListener(this));
        selectFriendView.setOnClickListener(new SelectFriendClickListener(this));
        selectVideoView.setOnClickListener(new SelectVideoClickListener(this));
        selectSysView.setOnClickListener(new SelectSysClickListener(this));
        selectSetButton.setOnClickListener(new SelectSetClickListener(this));
    }

    /**
     * Picks one of four CallModeView implementations from the stored call mode and builds its
     * view; addCallModeView calls this before attaching the result.
     */
    private void initCallModeView() {
        int callMode = AppInitializer.getCallMode(this);
        Log.v("check-avt", "call_mode:" + callMode);
        // Modes with no view here (2 and 3, the default, and any outside 1 to 6) fall back to 5.
        if (callMode != 1 && callMode != 4 && callMode != 6) {
            callMode = 5;
        }
        // After the fallback only 1, 4, 5 or 6 remain, so exactly one of these branches assigns
        // callModeView before createView is called.
        if (callMode == 1) {
            callModeView = new CallModeView1();
        }
        if (callMode == 4) {
            callModeView = new CallModeView4();
        }
        if (callMode == 5) {
            callModeView = new CallModeView5();
        }
        if (callMode == 6) {
            callModeView = new CallModeView6();
        }
        callModeRootView = callModeView.createView(this);
    }

    /**
     * selectDefault and selectFriend form one choice and selectVideo and selectSys another: each
     * paints its own option with the highlighted image and colour, resets the other, and sets the
     * matching flag.
     */
    final void selectDefault() {
        ImageLoader.getInstance().displayImage("drawable://2131230854", selectDefaultImage,
                UILApplication.getInstance().options);
        selectDefaultText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://2131230853", selectFriendImage,
                UILApplication.getInstance().options);
        selectFriendText.setTextColor(getResources().getColor(R.color.view_background_color));
        isDefaultTarget = true;
    }

    final void selectFriend() {
        ImageLoader.getInstance().displayImage("drawable://2131230853", selectDefaultImage,
                UILApplication.getInstance().options);
        selectDefaultText.setTextColor(getResources().getColor(R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://2131230854", selectFriendImage,
                UILApplication.getInstance().options);
        selectFriendText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        isDefaultTarget = false;
    }

    /**
     * isVideoMode is passed to setRing and setContactRing when a ring is applied.
     */
    final void selectSys() {
        ImageLoader.getInstance().displayImage("drawable://2131230853", selectVideoImage,
                UILApplication.getInstance().options);
        selectVideoText.setTextColor(getResources().getColor(R.color.view_background_color));
        ImageLoader.getInstance().displayImage("drawable://2131230854", selectSysImage,
                UILApplication.getInstance().options);
        selectSysText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        isVideoMode = false;
    }

    final void selectVideo() {
        ImageLoader.getInstance().displayImage("drawable://2131230854", selectVideoImage,
                UILApplication.getInstance().options);
        selectVideoText.setTextColor(getResources().getColor(R.color.progrss_bar_first));
        ImageLoader.getInstance().displayImage("drawable://2131230853", selectSysImage,
                UILApplication.getInstance().options);
        selectSysText.setTextColor(getResources().getColor(R.color.view_background_color));
        isVideoMode = true;
    }

    /**
     * Shows the set button and starts progressRunnable on the main thread at once, without the 500
     * ms delay used by the download callbacks.
     */
    final void showSetProgress() {
        setButton.setVisibility(View.VISIBLE);
        mainHandler.post(progressRunnable);
    }

    /**
     * loadVideoInfo, loadUserState and loadPreviewData each only start a background thread; their
     * results arrive later through the Runnable classes, not through a return value.
     */
    public void loadVideoInfo() {
        new Thread(new VideoInfoRunnable(this)).start();
    }

    public void loadUserState() {
        new Thread(new UserStateRunnable(this)).start();
    }

    public VideoInfos getCurrentVideo() {
        return currentVideo;
    }

    public void loadPreviewData() {
        new Thread(new PreviewDataRunnable(this)).start();
    }

    /**
     * Shows the comments-closed state: the list and send bar are hidden and a fixed notice
     * replaces the bottom text; showCommentOpen reverses each change.
     */
    public void showCommentClosed() {
        commentListView.setVisibility(View.INVISIBLE);
        bottomSendView.setVisibility(View.INVISIBLE);
        commentCloseView.setVisibility(View.VISIBLE);
        bottomTextView.setText("\u8be5\u89c6\u9891\u5df2\u5173\u95ed\u8bc4\u8bba");
    }

    /**
     * Slides the panel up from 3000 px below while fading it in over 400 ms; hideCommentView runs
     * the reverse with the same duration.
     */
    public void showCommentView() {
        commentView.setVisibility(View.VISIBLE);
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationY", 3000.0F, commentView.getX());
        ObjectAnimator.ofPropertyValuesHolder(commentView, holder, holder1).setDuration(400L).start();
    }

    public void showLoginView() {
        loginView.setVisibility(View.VISIBLE);
    }

    public void showPauseView() {
        pauseView.setVisibility(View.VISIBLE);
    }

    public void showSetFinishToast() {
        ToastUtils.show(this, getResources().getString(R.string.lgapp_setfinish));
    }

    public void showSetView() {
        setLayerView.setVisibility(View.VISIBLE);
    }

    /**
     * Requires currentVideo to be bound. A type of 2 preselects system mode and any other type
     * preselects video mode; the target always starts as the default ring, so a contact selection
     * never carries over.
     */
    public void showSettingWindow() {
        settingBgView.setVisibility(View.VISIBLE);
        if (currentVideo.getType() == 2) {
            selectSys();
        } else {
            selectVideo();
        }
        selectDefault();
    }

    /**
     * Checks are ordered so that the offline toast shows first, and a praise already in progress,
     * a missing video or unbound like views end the call silently before PraiseVideoRunnable
     * starts.
     */
    public void praiseVideo() {
        if (!new NetworkUtil().isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isPraising) {
            return;
        }
        if (currentVideo == null) {
            return;
        }
        if (likeCountText == null) {
            return;
        }
        if (videoGoodImage == null) {
            return;
        }
        new Thread(new PraiseVideoRunnable(this)).start();
    }

    /**
     * Sends the edited text as a new comment after checks in this order: comments open, network
     * available, user logged in, non-empty text, no send already running. A logged-out user gets
     * the login view instead of an error.
     */
    public void sendComment() {
        if (!canComment) {
            return;
        }
        if (new NetworkUtil().isConnected(this)) {
            LoginUser loginUser = LingGanData.loginUser;
            if (loginUser != null && loginUser.isLoggedIn()) {
                // The text must have at least one character; whitespace-only input passes this
                // check.
                if (commentEditText.getText().toString() != null && commentEditText.getText().toString().length() > 0) {
                    if (isSending) {
                        Toast.makeText(this, "\u53d1\u9001\u4e2d", Toast.LENGTH_SHORT).show();
                    } else {
                        isSending = true;
                        new Thread(new SendCommentRunnable(this)).start();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.comment_null), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("kestrel", "openLoginWindow");
                showLoginView();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the video is already cached the ring is set at once and MSG_PLAY_READY is sent, the
     * same message onDownloadComplete sends, so both paths end the same way.
     */
    public void setCallRing() {
        if (LingGanData.isDownloaded(currentVideo)) {
            LingGanData.setRing(this, currentVideo, isVideoMode);
            mainHandler.sendEmptyMessage(MSG_PLAY_READY);
            return;
        }
        new Thread(new SetCallRingRunnable(this)).start();
    }

    /**
     * Sets the current video as the system ring, directly when cached or through
     * SystemRingRunnable otherwise.
     */
    public void setSystemRing() {
        if (isRingSet) {
            ToastUtils.show(this, getResources().getString(R.string.common_has_set_tips));
            return;
        }
        if (LingGanData.isDownloaded(currentVideo)) {
            LingGanData.setSystemRing(this, currentVideo);
            return;
        }
        new Thread(new SystemRingRunnable(this)).start();
    }

    /**
     * Rate-limited by checkClickInterval, so a second tap within three seconds does nothing, and
     * the check still counts the tap even if the network then turns out to be down.
     */
    public void startSyncTask() {
        if (!checkClickInterval()) {
            return;
        }
        if (new NetworkUtil().isConnected(this)) {
            new Thread(new SyncRunnable(this)).start();
        } else {
            Toast.makeText(this, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces nothing itself; showVideoControls is what clears phoneView, so calling this twice
     * without it adds a second call-mode view.
     */
    public void addCallModeView() {
        initCallModeView();
        View view = callModeRootView;
        if (view != null) {
            phoneView.addView(view);
        }
    }

    /**
     * Clears the flag before cancelling so exit is allowed again even if no task was created.
     */
    public void cancelDownload() {
        isSettingRing = false;
        RingDownloadTask task = downloadTask;
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.set_call_click_view && isSettingRing) {
            Toast.makeText(this, getResources().getString(R.string.comment_seting), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Requires shareAction, which initViews creates.
        shareAction.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras: "message" equal to 1 opens the comment panel as soon as the activity is created.
        isMainFlow = getIntent().getBooleanExtra("ismainflow", false);
        messageType = getIntent().getIntExtra("message", 0);
        LingGanData.setPlayerCallback((LingGanData.PlayerCallback) this);
        loadPreviewData();
        if (!new NetworkUtil().isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        }
        initLoginViews();
        initSettingWindow();
        initCommentViews();
        settingPanel = new SettingPanel(this);
        // recyclerView and startIndex are read after super.onCreate, so both must already be set
        // by initViews and initData when this line runs.
        recyclerView.scrollToPosition(startIndex);
        // If the panel is opened this way and nothing is loaded yet, the first page is requested
        // through commentHandler.
        if (messageType == 1) {
            showCommentView();
            if (commentList.size() == 0) {
                commentHandler.sendEmptyMessage(MSG_LOAD_MORE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: release the player and detach its listeners, empty the item's root
        // layout, cancel any download, then drop all queued messages and runnables so no handler
        // callback touches views after destruction.
        super.onDestroy();
        Log.d("kestrel", "onDestroy");
        VideoView view = videoView;
        if (view != null) {
            view.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
            RelativeLayout rootLayout = this.rootLayout;
            if (rootLayout != null) {
                rootLayout.removeAllViews();
                this.rootLayout = null;
            }
        }
        RingDownloadTask task = downloadTask;
        if (task != null) {
            task.cancel();
        }
        mainHandler.removeCallbacksAndMessages(null);
        commentHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open RingDialog; only when none is showing does it leave through
        // exitPreview, which may stop at the exit confirm view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RingDialog dialog = ringDialog;
            if (dialog.isShowing) {
                dialog.contentView.setVisibility(View.INVISIBLE);
                ringDialog.isShowing = false;
            } else {
                exitPreview();
            }
            return true;
        }
        // Volume keys are handled here so they always change the music stream, the one VideoView
        // plays on, and they are consumed so the system does not adjust a different stream.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            Log.d("kestrel", "onPause==" + videoView.isPlaying());
            videoView.pause();
            resumePosition = videoView.getCurrentPosition();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("kestrel", "PreviewActivity2   onRestoreInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 已关注作者时隐藏关注按钮
        if (followView != null) {
            // The result depends on the whole list: any author match leaves the button hidden, a
            // non-empty list with no match leaves it shown, and an empty list leaves its
            // visibility unchanged. A null list or missing author id hides it.
            if (LingGanData.followList != null && currentVideo.getAuthorId() != null
                    && currentVideo.getAuthorId().length() > 0) {
                Log.d("kestrel", "size==" + LingGanData.followList.size());
                for (UserInfo user : LingGanData.followList) {
                    Log.d("kestrel", "playinfo.getVideoAuthor())==" + currentVideo.getAuthorId());
                    Log.d("kestrel", "if==" + user.getUserId().equals(currentVideo.getAuthorId()));
                    if (user.getUserId().equals(currentVideo.getAuthorId())) {
                        followView.setVisibility(View.INVISIBLE);
                        Log.d("kestrel", "3333");
                        break;
                    }
                    followView.setVisibility(View.VISIBLE);
                    Log.d("kestrel", "2222");
                }
            } else {
                Log.d("kestrel", "111");
                followView.setVisibility(View.INVISIBLE);
            }
        }
        if (videoView != null) {
            hidePauseView();
            // Resumes from the position saved in onPause, or -1 after exitPreview or before any
            // pause.
            videoView.seekTo(resumePosition);
            videoView.start();
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The flag is consumed once: returning from the contact picker skips applying, and any
        // later resume with the friend target applies the ring to the selected numbers.
        if (LingGanData.isReturnFromPick) {
            LingGanData.isReturnFromPick = false;
        } else if (!isDefaultTarget) {
            setRingForContacts();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is SCROLL_STATE_IDLE. Example: with 20 rows, when scrolling stops and row
        // 19 is the last visible one, commentPage goes up by one and the next page is requested.
        if (scrollState == 0 && commentListView.getLastVisiblePosition() == commentListView.getCount() - 1) {
            commentPage++;
            commentHandler.sendEmptyMessage(MSG_LOAD_MORE);
        }
    }

    /**
     * Stops the player in the child at this index, resets the comment panel for the next video and
     * fades the thumbnail back to full opacity so it covers the stopped frame.
     */
    private void releaseVideo(int position) {
        Log.d("kestrel", "releaseVideo");
        // getChildAt indexes the RecyclerView's attached children, not adapter positions, so
        // callers must pass a child index.
        View childAt = recyclerView.getChildAt(position);
        if (childAt == null) {
            return;
        }
        resetComments();
        Log.d("kestrel", "itemView" + childAt);
        VideoView view = (VideoView) childAt.findViewById(R.id.preview_video);
        RelativeLayout layout = (RelativeLayout) childAt.findViewById(R.id.root);
        ImageView thumbView = (ImageView) childAt.findViewById(R.id.img_thumb);
        long currentTimeMillis = System.currentTimeMillis();
        if (view != null) {
            view.stopPlayback();
        }
        thumbView.animate().alpha(1.0F).start();
        Log.d("kestrel", "\u91ca\u653e\u65f6\u95f4" + (System.currentTimeMillis() - currentTimeMillis));
    }

    @Override
    public void initData() {
        setLayerView.setOnClickListener(this);
        setCallClickView.setOnClickListener(this);
        exitConfirmView.setOnClickListener(new ExitBgClickListener(this));
        findViewById(R.id.setting_on_exit_cancel).setOnClickListener(new ExitCancelClickListener(this));
        findViewById(R.id.setting_on_exit_confirm).setOnClickListener(new ExitConfirmClickListener(this));
        layoutManager.setOnPageListener(new PageChangeListener(this));
        // The list object itself is shared with LingGanData rather than copied into the field's
        // own list.
        videoList = LingGanData.playVideoList;
        Log.d("kestrel", " LingGanData.playVideoPos-------" + LingGanData.playVideoPos);
        // Example: videos by authors A, B, A with authorInfoList holding only A give authorList
        // [A, null, A]. If authorInfoList is null, authorList stays empty and no longer runs
        // parallel to videoList.
        if (LingGanData.authorInfoList != null) {
            for (VideoInfos info : videoList) {
                String authorId = info.getAuthorId();
                int matched = 0;
                for (UserInfo user : LingGanData.authorInfoList) {
                    if (user.getUserId().equals(authorId)) {
                        authorList.add(user);
                        matched = 1;
                        break;
                    }
                }
                if (matched == 0) {
                    authorList.add(null);
                }
            }
        }
        startIndex = LingGanData.playVideoPos;
        // playVideoPos must be a valid index into the play list, otherwise get throws
        // IndexOutOfBoundsException.
        currentVideo = videoList.get(startIndex);
        LingGanData.setFinishListener((LingGanData.FinishListener) this);
    }

    public void exitPreview() {
        // Reset before the check, so even a blocked exit discards the saved position.
        resumePosition = -1;
        if (isSettingRing) {
            exitConfirmView.setVisibility(View.VISIBLE);
            return;
        }
        VideoView view = videoView;
        if (view != null && view.isPlaying()) {
            videoView.pause();
        }
        // Drops pending main-thread work before finishing so nothing queued runs against the
        // closing activity.
        mainHandler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    /**
     * Example: a click at 10000 ms passes and stores 10000; one at 12000 ms fails and leaves the
     * stored time unchanged; one at 13500 ms passes. The window is always measured from the last
     * accepted click.
     */
    public boolean checkClickInterval() {
        if (System.currentTimeMillis() - lastClickTime > 3000L) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void showCommentOpen() {
        commentListView.setVisibility(View.VISIBLE);
        bottomSendView.setVisibility(View.VISIBLE);
        commentCloseView.setVisibility(View.INVISIBLE);
        bottomTextView.setText(getResources().getString(R.string.edit_hint));
    }

    /**
     * Puts the panel back to its first-page state for a new video: comments, ads and ad counters
     * are cleared, the adapter is refreshed and the panel is shown as open.
     */
    public void resetComments() {
        commentPage = 0;
        commentList.clear();
        adViewList.clear();
        adViewMap.clear();
        adShownCount = 0;
        adLoadCount = 0;
        commentList.clear();
        BaseAdapter commentAdapter = this.commentAdapter;
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        if (pauseView.getVisibility() == View.VISIBLE) {
            hidePauseView();
        }
        showCommentOpen();
    }

    public void hideCommentView() {
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationY", commentView.getX(), 3000.0F);
        ObjectAnimator.ofPropertyValuesHolder(commentView, holder, holder1).setDuration(400L).start();
        // Message 0 is sent after the same 400 ms the animation takes, so its handler runs once
        // the panel has finished sliding out.
        mainHandler.sendEmptyMessageDelayed(0, 400L);
        hideKeyboard();
    }

    /**
     * toggleSoftInput flips the keyboard state rather than forcing it hidden, so this pairs with
     * showCommentInput, which toggles it open.
     */
    public void hideCommentInput() {
        commentEditBg.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideLongClickView() {
        longClickView.setVisibility(View.GONE);
    }

    public void hidePauseView() {
        pauseView.setVisibility(View.INVISIBLE);
    }

    /**
     * Clearing phoneView removes any call-mode preview added by addCallModeView before the normal
     * controls are shown again.
     */
    public void showVideoControls() {
        phoneView.removeAllViews();
        closeView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.VISIBLE);
    }

    public void hideSetView() {
        setLayerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds the page at this child index as the active one: the item's views are stored in the
     * activity's fields so later calls such as praiseVideo act on the visible page.
     */
    public void playVideo(int position) {
        // Removes any pending auto-advance from the previous video so it cannot skip past the page
        // just shown.
        mainHandler.removeMessages(MSG_AUTO_NEXT);
        slideTime = System.currentTimeMillis();
        Log.d("kestrel", "\u6ed1\u5230\u4e0b\u4e00\u4e2aview\u7684\u65f6\u95f4=" + slideTime);
        Log.d("kestrel", "playVideo==" + currentVideo.getNetUrl());
        View childAt = recyclerView.getChildAt(position);
        if (childAt == null) {
            Log.d("kestrel", "itemView null");
            return;
        }
        Log.d("kestrel", "itemView=" + childAt);
        videoView = (VideoView) childAt.findViewById(R.id.preview_video);
        if (videoView == null) {
            Log.d("kestrel", "itemView null");
            return;
        }
        followView = childAt.findViewById(R.id.follow);
        followAnimView = childAt.findViewById(R.id.followanmi);
        videoGoodImage = (ImageView) childAt.findViewById(R.id.comment_videogood);
        likeCountText = (TextView) childAt.findViewById(R.id.zan_tv);
        setButton = (Button) childAt.findViewById(R.id.preview_set_buttom);
        rootLayout = (RelativeLayout) childAt.findViewById(R.id.root);
        ImageView thumbView = (ImageView) childAt.findViewById(R.id.img_thumb);
        // A new dialog is made for each page so it refers to the video now current.
        ringDialog = new RingDialog(this, currentVideo);
        videoView.start();
        videoView.setOnInfoListener(new VideoInfoListener(this, thumbView));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        closeView = childAt.findViewById(R.id.preview_close);
        bottomView = childAt.findViewById(R.id.bottom_view);
        buttonView = childAt.findViewById(R.id.buttonview);
        showVideoControls();
        loadVideoInfo();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void initViews() {
        likeImage = (ImageView) findViewById(R.id.like);
        setNumberText = (TextView) findViewById(R.id.set_number);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        progressBar = (ProgressBar) findViewById(R.id.player_progress);
        pauseView = findViewById(R.id.preview_pause);
        setLayerView = findViewById(R.id.setview);
        setProgressBar = (RoundProgressBar2) findViewById(R.id.set_progress);
        exitConfirmView = findViewById(R.id.set_on_exit_bg);
        layoutManager = new MyLayoutManager(this, 1, false);
        adapter = new PreviewPagerAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        shareFactory = new ShareFactory();
        shareAction = shareFactory.createShareAction(this);
        permissionHelper = new PermissionChecker(this);
        ringDialog = new RingDialog(this, currentVideo);
        setCallClickView = findViewById(R.id.set_call_click_view);
        phoneView = (RelativeLayout) findViewById(R.id.phoneview);
    }

    /**
     * Static entry point so the helper classes that receive this activity can release a page
     * through the private releaseVideo.
     */
    static void releaseVideoAt(PreviewActivity3 activity, int position) {
        activity.releaseVideo(position);
    }

    @Override
    public void onDownloadStart() {
        // The first progress update is delayed 500 ms after the download starts.
        isSettingRing = true;
        mainHandler.postDelayed(progressRunnable, 500L);
    }

    public void praiseComment(int position) {
        new Thread(new PraiseCommentRunnable(this, position)).start();
    }

    @Override
    public void onDownloadProgress(long length) {
        // Only stored; the UI reads it when progressRunnable runs.
        downloadLength = length;
    }

    @Override
    public void onDownloadComplete() {
        Log.d("kestrel", "playinfo" + currentVideo);
        // The target and mode chosen in the setting window decide what happens once the file
        // exists; contact numbers are cleared after use like in setRingForContacts.
        if (isDefaultTarget) {
            LingGanData.setRing(this, currentVideo, isVideoMode);
        } else {
            for (String s : AppState.selectedNumbers) {
                LingGanData.setContactRing(this, s, currentVideo, isVideoMode);
            }
            AppState.selectedNumbers.clear();
        }
        isSettingRing = false;
        // One more progress pass runs after isSettingRing is cleared so the progress display can
        // show completion.
        mainHandler.postDelayed(progressRunnable, 500L);
        mainHandler.sendEmptyMessage(MSG_PLAY_READY);
    }

    protected void showServerError(String message) {
        Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Records which comment the menu refers to and shows delete only when the caller allows it;
     * clone is always shown.
     */
    public void showLongClickView(boolean canDelete, String commentId, String content) {
        longClickCommentId = commentId;
        longClickContent = content;
        if (canDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        longClickView.setVisibility(View.VISIBLE);
    }

    /**
     * Parses one page of comments and appends them to commentList in display order, each comment
     * followed by its first reply, then tells commentHandler to refresh.
     */
    @SuppressLint("NewApi")
    public void parseComments(JSONObject object) {
        // r: 0 不处理, -1 评论已关闭
        try {
            // A missing or non-numeric r reads as 0, and the whole reply is dropped without a
            // message.
            int intValue = object.optInt("r");
            if (intValue == 0) {
                return;
            }
            if (intValue == -1) {
                Log.d("kestrel", "getMessageList1111");
                canComment = false;
                commentHandler.sendEmptyMessage(MSG_CODE_1006);
                return;
            }
        } catch (Exception e) {
            return;
        }
        Log.d("kestrel", "getMessageList222");
        canComment = true;
        // Sent as soon as r shows comments are open, before the body is parsed, so a malformed
        // body still leaves the panel marked open.
        commentHandler.sendEmptyMessage(MSG_COMMENTS_OK);
        try {
            JSONObject jsonObject = object.getJSONObject("d");
            // The value is not kept, but getInt throws when "a" is missing or not a number, which
            // ends parsing with nothing added.
            jsonObject.getInt("a");
            JSONArray array = (JSONArray) jsonObject.get("b");
            // An empty first page ends silently; an empty later page sends MSG_NO_MORE_COMMENTS so
            // the panel can show that the end was reached.
            if (array.length() == 0) {
                if (commentPage != 0) {
                    commentHandler.sendEmptyMessage(MSG_NO_MORE_COMMENTS);
                }
                return;
            }
            // A required field missing on any item throws to the outer catch: items already added
            // stay in commentList, but MSG_COMMENTS_LOADED is not sent.
            for (int i1 = 0; i1 < array.length(); i1++) {
                CommentEntry entry = new CommentEntry();
                JSONObject item = (JSONObject) array.get(i1);
                entry.setCommentId(item.getString("a"));
                entry.setContent(item.getString("c"));
                entry.setPraiseCount(item.getInt("d"));
                entry.setStatus(item.getInt("f"));
                entry.setCreateTime(item.getString("g"));
                entry.setPraised(item.getInt("i"));
                entry.setReplyCount(item.getInt("j"));
                JSONObject user = item.getJSONObject("b");
                entry.setUserId(user.getString("a"));
                entry.setNickname(user.getString("b"));
                entry.setGender(user.getInt("c"));
                entry.setAvatar(user.getString("d"));
                CommentReply reply = null;
                // Only the first element of "h" is read; when "h" is missing or empty the
                // exception is caught here and the comment is added without a reply.
                try {
                    JSONObject replyJson = item.getJSONArray("h").getJSONObject(0);
                    reply = new CommentReply();
                    reply.setReplyId(replyJson.getString("a"));
                    reply.setContent(replyJson.getString("c"));
                    reply.setStatus(replyJson.getInt("f"));
                    reply.setCreateTime(replyJson.getString("g"));
                    reply.setPraised(replyJson.getInt("i"));
                    reply.setTargetId(replyJson.getString("h"));
                    JSONObject replyUser = replyJson.getJSONObject("b");
                    reply.setUserId(replyUser.getString("a"));
                    reply.setNickname(replyUser.getString("b"));
                    reply.setGender(replyUser.getInt("c"));
                    reply.setAvatar(replyUser.getString("d"));
                    JSONObject toUser = replyJson.getJSONObject("d");
                    reply.setToUserId(toUser.getString("a"));
                    reply.setToNickname(toUser.getString("b"));
                    reply.setToGender(toUser.getInt("c"));
                    reply.setToAvatar(toUser.getString("d"));
                    reply.setCommentId(item.getString("a"));
                    reply.setRootUserId(user.getString("a"));
                    reply.setRootNickname(user.getString("b"));
                    Log.d("kestrel", "User_id_root=" + user.getString("a"));
                    // Example: a comment with j = 3 replies shows its first reply with the
                    // has-more flag set, while j = 1 shows the only reply with no more to load.
                    if (item.getInt("j") > 1) {
                        reply.setHasMore(1);
                    } else {
                        reply.setHasMore(0);
                    }
                    entry.setReply(reply);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("kestrel", "e=" + e);
                }
                commentList.add(entry);
                Log.d("kestrel", "commentSmallEntity=" + reply);
                if (reply != null) {
                    commentList.add(reply);
                }
            }
            Log.d("kestrel", "size=" + commentList.size());
            commentHandler.sendEmptyMessage(MSG_COMMENTS_LOADED);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With needPermission true, missing permissions are requested and the call ends; it must be
     * called again once they are granted. A logged-out user gets no action and no message.
     */
    public void checkGoldAndSet(boolean needPermission) {
        if (needPermission && !permissionHelper.hasPermissions()) {
            permissionHelper.requestPermissions();
            return;
        }
        LoginUser loginUser = LingGanData.loginUser;
        if (loginUser != null && loginUser.isLoggedIn()) {
            Log.d("kestrel", "isHaveGold=");
            if (!AppUtils.hasGold()) {
                if (needPermission) {
                    // Without gold, a different message is sent depending on needPermission, and
                    // more gold is requested instead of starting the check thread.
                    mainHandler.sendEmptyMessage(msgCode133);
                } else {
                    mainHandler.sendEmptyMessage(msgCode152);
                }
                LingGanData.requestGold();
                return;
            }
            new Thread(new GoldCheckRunnable(this, needPermission)).start();
        }
    }

    /**
     * Clears the old text and focuses the field before toggling the keyboard, so typing goes
     * straight into the empty box.
     */
    public void showCommentInput(String hint) {
        commentEditBg.setVisibility(View.VISIBLE);
        commentEditText.setHint(hint);
        commentEditText.setText("");
        commentEditText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Keeps the content and type in fields before the thread starts so they can still be read once
     * the reply request finishes.
     */
    public void replyComment(LoginUser user, String commentId, int position, String toUserId, String toNickname,
            String content, int type) {
        replyContent = content;
        replyType = type;
        new Thread(new ReplyCommentRunnable(this, user, commentId, position, toUserId, toNickname, content)).start();
    }

    public void deleteComment(int position) {
        new Thread(new DeleteCommentRunnable(this, position)).start();
    }

    @Override
    public void onDownloadFailed() {
        // Stops pending progress updates and allows exit again; no toast is shown here.
        isSettingRing = false;
        mainHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void initEvents() {}

    /**
     * Layout inflated for this activity; the view ids looked up above must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.app_preview3;
    }
}
