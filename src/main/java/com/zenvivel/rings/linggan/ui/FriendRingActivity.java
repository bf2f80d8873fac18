/*
 * Shows friend ring lists in a ViewPager whose tab strip is hidden, and hosts a delete
 * confirmation panel that slides in. The page adapters are handed in through setFriendAdapter and
 * setRingAdapter, and refreshAdapters notifies both on resume. Button presses and
 * FriendRingManager change events become messages on one Handler whose callback does the work, and
 * onDestroy clears that handler's queue. Multi-select is switched off in LingGanData before the
 * activity is created.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velrario.app.linggan.manager.FriendRingManager;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;

import ring.lib.app.core.adapter.FriendAdapter;
import com.velrario.app.linggan.adapter.RingAdapter;
import com.zenvivel.rings.constant.LingGanData;
import ring.lib.app.core.model.FriendList;

/**
 * 铃声列表页面 Activity
 */
public class FriendRingActivity extends BaseActivity implements View.OnClickListener,
        FriendRingManager.FriendListener {
    /**
     * Sent 300 ms after each friend ring change.
     */
    protected final int MSG_NONE = -1;
    /**
     * Sent when deletion is confirmed, before the close animation starts.
     */
    private final int MSG_ALL = -2;
    /**
     * Declared above handler, because field initializers run in order and the Handler constructor
     * reads this value.
     */
    private Handler.Callback messageCallback = new FriendRingMessageCallback(this);
    Handler handler = new Handler(messageCallback);
    private ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    View deleteView;
    View deleteBg;
    public int unusedIndex;
    private FriendAdapter friendAdapter;
    private RingAdapter ringAdapter;
    private Animation openAnim;
    private Animation closeAnim;
    private View deleteCancelView;
    private View deleteConfirmView;
    public com.zenvivel.rings.linggan.view.RingDialog dialogHelper;
    /**
     * 朋友列表A
     */
    FriendList friendListA;
    /**
     * 朋友列表B
     */
    FriendList friendListB;

    /**
     * 通知刷新数据
     */
    final void refreshAdapters() {
        // Either adapter can still be null when onResume runs, since both arrive through setters,
        // so each one is checked.
        if (friendAdapter != null)
            friendAdapter.notifyDataSetChanged();
        if (ringAdapter != null)
            ringAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化事件
     */
    @Override
    public void initData() {
        // The delete views are bound in initViews, which must have run before this method.
        deleteBg.setOnClickListener(this);
        deleteCancelView.setOnClickListener(this);
        deleteConfirmView.setOnClickListener(this);
        findViewById(R.id.friend_ring_return_bg).setOnClickListener(this);
    }

    /**
     * 返回上一页
     */
    protected void setStatusBarMode() {
        // Closes with the out1/out2 transition; the back key comes here.
        this.finish();
        this.overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    /**
     * 显示删除确认框
     */
    protected void showDeleteDialog() {
        // An already open panel is left alone, so the open animation is not restarted.
        if (deleteBg.getVisibility() == View.VISIBLE)
            return;
        deleteBg.setVisibility(View.VISIBLE);
        openAnim.setAnimationListener(new FriendDeleteOpenListener(this));
        deleteView.startAnimation(openAnim);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.friend_ring_return_bg:// 返回图片
                // Sends message 0 instead of finishing directly; the message callback decides what
                // happens.
                handler.sendEmptyMessage(0);
                break;
            case R.id.delete_bg:
                // clearAnimation stops any running open animation before the close animation
                // begins. The listener is attached in the same UI-thread call, before the first
                // frame is drawn.
                deleteView.clearAnimation();
                deleteView.startAnimation(closeAnim);
                closeAnim.setAnimationListener(new DeleteBgCloseListener(this));
                break;
            case R.id.delete_cancel:
                deleteView.clearAnimation();
                deleteView.startAnimation(closeAnim);
                closeAnim
                        .setAnimationListener(new DeleteCancelCloseListener(this));
                break;
            case R.id.delete_confirm:
                // The delete message is queued before the panel starts closing, so the handler
                // gets it even while the animation runs.
                handler.sendEmptyMessage(MSG_ALL);
                deleteView.clearAnimation();
                deleteView.startAnimation(closeAnim);
                closeAnim
                        .setAnimationListener(new DeleteConfirmCloseListener(this));
                break;
        }

    }

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 关闭多选模式
        LingGanData.setMultiSelect(false);
        // Multi-select is already off when super.onCreate runs.
        super.onCreate(savedInstanceState);
        dialogHelper = new com.zenvivel.rings.linggan.view.RingDialog(this);
        // Registers this activity so that onRingFriendChange and onFriendRingDeleted reach it.
        FriendRingManager.register(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream and show the system volume UI; back goes to
        // setStatusBarMode; all other keys go to the superclass.
        final AudioManager audio = (AudioManager) UILApplication.instance
                .getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: // 调高声音
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN: // 降低声音
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                setStatusBarMode();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the lists each time the screen returns to the foreground.
        refreshAdapters();
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);

        deleteBg = findViewById(R.id.delete_bg);
        deleteView = findViewById(R.id.delete);
        deleteCancelView = findViewById(R.id.delete_cancel);
        deleteConfirmView = findViewById(R.id.delete_confirm);
        ((TextView) findViewById(R.id.delete_title)).setText(getResources().getString(R.string.delete_friend));

        // The adapter gets the support fragment manager, so its pages are fragments managed by
        // this activity.
        viewPager.setAdapter(new FriendRingPagerAdapter(this,
                getSupportFragmentManager()));
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDividerColor(getResources().getColor(
                R.color.view_header_color));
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
        tabStrip.setSelectedTextSize(14);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
        tabStrip.setSelectedTextBold(true);
        tabStrip.selectTab(0);
        tabStrip.setOnPageChangeListener(new FriendRingPageChangeListener(this));
        // The strip is hidden but stays linked to the pager, so its page listener still fires on
        // swipes.
        tabStrip.setVisibility(View.GONE);

        openAnim = (Animation) AnimationUtils.loadAnimation(this,
                R.anim.window_open);
        // Both panel animations play once without repeating.
        openAnim.setRepeatCount(0);

        closeAnim = (Animation) AnimationUtils.loadAnimation(this,
                R.anim.window_close);
        closeAnim.setRepeatCount(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_friend_ring;
    }

    public void setFriendAdapter(FriendAdapter adapter) {
        this.friendAdapter = adapter;
    }

    /** {@inheritDoc} */
    @Override
    public void onRingFriendChange(String number,
                                   VideoInfos info) {
        // info must not be null, because its name is read for the log line.
        Log.d("bobowa", "onRingFriendChange==" + number + info.getVideoName());
        // The refresh runs 300 ms later instead of at once.
        handler.sendEmptyMessageDelayed(MSG_NONE, 300);
    }

    public void setRingAdapter(RingAdapter adapter) {
        this.ringAdapter = adapter;
    }

    /** {@inheritDoc} */
    @Override
    public void onFriendRingDeleted(VideoInfos info) {

    }
}
