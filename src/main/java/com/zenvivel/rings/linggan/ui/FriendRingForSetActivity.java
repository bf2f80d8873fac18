/*
 * Sets LingGanData to multi-select mode and shows the friend ring layout with a multi-select title
 * and a hidden tab strip. Both the return button and the back key set LingGanData.isReturnFromPick
 * and send MSG_SHOW to a handler whose callback handles the message. Image loading stops on pause,
 * and pending messages are dropped on destroy.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.zenvivel.rings.constant.LingGanData;

/**
 * 此页面用于为好友设置铃声,可设置多个
 */
public class FriendRingForSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The only message code sent here, used by both the return button and the back key.
     */
    private final int MSG_SHOW = 1;
    /**
     * Declared above handler, because field initializers run in order and the Handler constructor
     * reads this value.
     */
    private Handler.Callback messageCallback = new FriendRingForSetCallback(this);
    public Handler handler = new Handler(messageCallback);
    private ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        findViewById(R.id.friend_ring_return_bg).setOnClickListener(this);
        // tabStrip is bound in initViews, so that method must run before this one.
        tabStrip.setOnPageChangeListener(new FriendRingForSetPageListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.friend_ring_return_bg:
                // The flag is set before the message is sent. The key path sets it after sending,
                // which gives the same result because the message is handled later on the same UI
                // thread.
                LingGanData.isReturnFromPick = true;
                handler.sendEmptyMessage(MSG_SHOW);
                break;
        }

    }

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the friend ring screen, multi-select is switched on after super.onCreate.
        LingGanData.setMultiSelect(true);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Back never finishes the activity directly; it only sends the message.
                handler.sendEmptyMessage(MSG_SHOW);
                LingGanData.isReturnFromPick = true;
                return true;
        }
        // Every key other than back is reported as unhandled.
        return false;
    }

    @Override
    public void onPause() {

        super.onPause();
        // Stops pending image loads while the screen is not visible.
        ImageLoader.getInstance().stop();
    }

    @Override
    public void initViews() {
        TextView tv = (TextView) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Reuses the friend ring layout but sets its own title text.
        tv.setText(getResources().getString(R.string.select_mult_friend));
        viewPager.setAdapter(new FriendRingForSetPagerAdapter(this,
                getSupportFragmentManager()));
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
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
        tabStrip.setSelectedTextBold(true);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
        tabStrip.setSelectedTextBold(true);
        tabStrip.selectTab(0);
        // The strip is hidden but stays linked to the pager.
        tabStrip.setVisibility(View.GONE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.app_friend_ring;
    }

}
