package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.util.AppInstallChecker;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.util.MessageCounter;

import java.util.LinkedList;

import com.zenvivel.rings.constant.LingGanData;

/**
 * 互动消息列表 主页Fragment,Activity
 *
 */
public class MessageTwoActivity extends BaseActivity implements View.OnClickListener, MessagePagerAdapter.Screen {

    private final int tipDelay = 200;
    private TextView titleView;

    private ViewPager viewPager;

    private RelativeLayout zanTab;
    private RelativeLayout commentTab;
    private RelativeLayout sysTab;
    private RelativeLayout backButton;

    private ImageView favoriteIcon;
    private ImageView commentIcon;
    private ImageView sysIcon;

    private RelativeLayout sysBadge;
    private RelativeLayout commentBadge;
    private RelativeLayout zanBadge;

    private FragmentStatePagerAdapter pagerAdapter;

    public Handler handler;

    private final int refreshMessage = 999;

    private Handler.Callback handlerCallback = new MessageHandlerCallback(this);

    /**
     * The handler is created in the constructor, so messages can be posted before onCreate. It
     * uses the looper of the constructing thread, and its callback keeps a reference to this
     * activity.
     */
    public MessageTwoActivity() {
        handler = new Handler(handlerCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_message2;
    }


    @Override
    public void initViews() {

        titleView = (TextView) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        zanTab = (RelativeLayout) findViewById(R.id.zan);
        commentTab = (RelativeLayout) findViewById(R.id.comment);
        backButton = (RelativeLayout) findViewById(R.id.back);
        sysTab = (RelativeLayout) findViewById(R.id.sys);


        sysBadge = (RelativeLayout) findViewById(R.id.sys_tips);
        zanBadge = (RelativeLayout) findViewById(R.id.zan_tips);
        commentBadge = (RelativeLayout) findViewById(R.id.comment_tips);


        favoriteIcon = (ImageView) findViewById(R.id.msg_favorite);
        commentIcon = (ImageView) findViewById(R.id.msg_comment_image);
        sysIcon = (ImageView) findViewById(R.id.msg_sys_image);


    }

    @Override
    public void initData() {
        zanTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        sysTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * msg.obj must be a VideoInfos, and msg.arg1 is passed on as the "message" extra. The shared
     * preview list is replaced by a one-item list with index 0, so the preview can only show this
     * video. The statics are set before startActivity so the new page reads them.
     */
    protected void openPreview(Message msg) {
        Intent intent = new Intent(this, PreviewActivity3.class);
        VideoInfos videoInfo = (VideoInfos) msg.obj;
        int type = msg.arg1;
        LinkedList<VideoInfos> videos = new LinkedList();
        videos.add(videoInfo);
        LingGanData.playVideoPos = 0;
        LingGanData.playVideoList = videos;
        intent.putExtra("VideoInfo", videoInfo);
        intent.putExtra("message", type);
        startActivity(intent);
        Log.d("lgdebug", "type" + type);

    }

    /**
     * Only posts refreshMessage (999) to the handler; the work happens in the handler callback.
     */
    public void setStatusBarMode() {
        handler.sendEmptyMessage(refreshMessage);
    }

    protected void refreshAllBadges() {
        updateCommentBadge();
        updateZanBadge();
        updateSysBadge();
    }

    /**
     * Each call creates a new adapter and adds another page listener, so this is meant to run once
     * per activity.
     */
    private void setupPager() {
        synchronized (MessageTwoActivity.class) {
            pagerAdapter = new MessagePagerAdapter(this, getSupportFragmentManager());
            viewPager.addOnPageChangeListener(new CallView(this));
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * loginUser is created on demand; after initUser the code assumes it is non-null. A
     * logged-out user sees no badges.
     */
    private void refreshBadgesIfLoggedIn() {

        if (LingGanData.loginUser == null) {
            LingGanData.initUser(AppUtils.getContext());
        }
        if (LingGanData.loginUser.isLoggedIn()) {
            refreshAllBadges();
        } else {
            hideBadges();
        }

    }

    private void hideBadges() {
        sysBadge.setVisibility(View.GONE);
        commentBadge.setVisibility(View.GONE);
        zanBadge.setVisibility(View.GONE);
    }

    /**
     * Picks the first tab with a visible badge, in the order zan, comment, sys. With no badges it
     * falls back to the comment tab. It reads badge visibility, so the badges must be refreshed
     * first.
     */
    private void selectDefaultTab() {
        if (zanBadge.getVisibility() == View.VISIBLE) {
            selectTab(1);
        } else if (commentBadge.getVisibility() == View.VISIBLE) {
            selectTab(2);
        } else if (sysBadge.getVisibility() == View.VISIBLE) {
            selectTab(3);
        } else {
            selectTab(2);
        }
    }

    /**
     * Tabs 1..3 map to pager pages 0..2, and the selected tab gets its "_b" icon. Any other number
     * changes nothing.
     */
    protected void selectTab(int num) {
        switch (num) {
            case 1:
                favoriteIcon.setImageResource(R.drawable.v4_msg_like_b);
                commentIcon.setImageResource(R.drawable.v4_msg_chat_a);
                sysIcon.setImageResource(R.drawable.v4_msg_sys_a);
                titleView.setText(getResources().getString(R.string.msg_zan));
                viewPager.setCurrentItem(0);
                break;
            case 2:
                favoriteIcon.setImageResource(R.drawable.v4_msg_like_a);
                commentIcon.setImageResource(R.drawable.v4_msg_chat_b);
                sysIcon.setImageResource(R.drawable.v4_msg_sys_a);
                titleView.setText(getResources().getString(R.string.msg_comment));
                viewPager.setCurrentItem(1);
                break;
            case 3:
                favoriteIcon.setImageResource(R.drawable.v4_msg_like_a);
                commentIcon.setImageResource(R.drawable.v4_msg_chat_a);
                sysIcon.setImageResource(R.drawable.v4_msg_sys_b);
                titleView.setText(getResources().getString(R.string.msg_sys));
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Counts above 99 show the wide 20dp image with empty text. Counts 1..99 show the 15dp image
     * and the number; 0 or below hides the badge. For example, 120 gives no digits, and 7 gives
     * "7" at 15dp. The badge layout must hold an ImageView at child 0 and a TextView at child 1.
     */
    private void updateCommentBadge() {
        int a = MessageCounter.getInstance().getCommentCount();
        if (a > 0) {
            ImageView tipImage = (ImageView) commentBadge.getChildAt(0);
            TextView tipText = (TextView) commentBadge.getChildAt(1);
            if (a > 99) {
                // The width is changed in place, so setLayoutParams is called again to apply it.
                tipImage.getLayoutParams().width = AppInstallChecker.dpToPx(this, 20.0F);
                tipImage.setLayoutParams(tipImage.getLayoutParams());
                tipText.setText("");
                tipImage.setImageResource(R.drawable.v4_pic_tip_long);

            } else {
                tipImage.getLayoutParams().width = AppInstallChecker.dpToPx(this, 15.0F);
                tipImage.setLayoutParams(tipImage.getLayoutParams());
                tipImage.setImageResource(R.drawable.v4_pic_tip_short);
                tipText.setText(MessageCounter.getInstance().getCommentCount() + "");
            }
            commentBadge.setVisibility(View.VISIBLE);
        } else {
            commentBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as the comment badge, using the zan count.
     */
    private void updateZanBadge() {
        int a = MessageCounter.getInstance().getZanCount();
        if (a > 0) {
            ImageView tipImage = (ImageView) zanBadge.getChildAt(0);
            TextView tipText = (TextView) zanBadge.getChildAt(1);
            if (a > 99) {
                tipImage.getLayoutParams().width = AppInstallChecker.dpToPx(this, 20.0F);
                tipImage.setLayoutParams(tipImage.getLayoutParams());
                tipText.setText("");
                tipImage.setImageResource(R.drawable.v4_pic_tip_long);

            } else {
                tipImage.getLayoutParams().width = AppInstallChecker.dpToPx(this, 15.0F);
                tipImage.setLayoutParams(tipImage.getLayoutParams());
                tipImage.setImageResource(R.drawable.v4_pic_tip_short);
                tipText.setText(MessageCounter.getInstance().getZanCount() + "");
            }
            zanBadge.setVisibility(View.VISIBLE);
        } else {
            zanBadge.setVisibility(View.GONE);
        }

    }

    /**
     * Same rules as the comment badge, using the sys count.
     */
    private void updateSysBadge() {
        int a = MessageCounter.getInstance().getSysCount();
        if (a > 0) {
            ImageView tipImage = (ImageView) sysBadge.getChildAt(0);
            TextView tipText = (TextView) sysBadge.getChildAt(1);
            if (a > 99) {
                tipText.setText("");
                tipImage.getLayoutParams().width = AppInstallChecker.dpToPx(this, 20.0F);
                tipImage.setLayoutParams(tipImage.getLayoutParams());
                tipImage.setImageResource(R.drawable.v4_pic_tip_long);

            } else {
                tipImage.getLayoutParams().width = AppInstallChecker.dpToPx(this, 15.0F);
                tipImage.setLayoutParams(tipImage.getLayoutParams());
                tipImage.setImageResource(R.drawable.v4_pic_tip_short);
                tipText.setText(MessageCounter.getInstance().getSysCount() + "");
            }
            sysBadge.setVisibility(View.VISIBLE);
        } else {
            sysBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 把消息交给 handler 处理
     *
     * @param msg 要发送的消息
     */
    public void postMessage(Message msg) {
        handler.sendMessage(msg);
    }

    private void exitPage() {
        finish();
        // Called after finish so these animations replace the default exit transition.
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitPage();
                break;
            case R.id.zan:
                selectTab(1);
                break;
            case R.id.comment:
                selectTab(2);
                break;
            case R.id.sys:
                selectTab(3);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The badge views must already be bound here. Badges are set before the pager, and before
        // selectDefaultTab reads their visibility.
        refreshBadgesIfLoggedIn();
        setupPager();
        selectDefaultTab();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message so the callback no longer touches this destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitPage so the custom exit animation is used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A one-shot flag: it is cleared before finishing, so it closes just one instance of this
        // page.
        if (LingGanData.closeMessagePage) {
            LingGanData.closeMessagePage = false;
            finish();
        }
    }

}
