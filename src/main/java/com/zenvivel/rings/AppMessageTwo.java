package com.zenvivel.rings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.data.MusicData;
import com.zenvivel.rings.linggan.ui.MessagePagerAdapter;
import com.zenvivel.rings.util.DisplayUtil;
import com.zenvivel.rings.util.MessageCounter;
import com.umeng.analytics.MobclickAgent;

/**
 * Message screen with three tabs: zan, comment and sys. Tab index 1..3 maps to pager page 0..2,
 * and each tab has a badge with its count from MessageCounter.
 */
public class AppMessageTwo extends FragmentActivity implements View.OnClickListener, MessagePagerAdapter.Screen {

	private ViewPager viewPager;
	private android.support.v4.app.FragmentStatePagerAdapter pagerAdapter;

	private RelativeLayout backLayout;

	private RelativeLayout zanLayout;

	private RelativeLayout commentLayout;

	private RelativeLayout sysLayout;

	private RelativeLayout sysTipsLayout;

	private RelativeLayout zanTipsLayout;

	private RelativeLayout commentTipsLayout;

	private ImageView zanIcon;

	private ImageView commentIcon;

	private ImageView sysIcon;

	private final int POLL_DELAY_MS = 200;
	private final int MSG_REFRESH = 999;

	private Handler.Callback handlerCallback = new MessageTwoCallback(this);

	public Handler handler = new Handler(handlerCallback);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_message2);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		zanLayout = (RelativeLayout) findViewById(R.id.zan);
		commentLayout = (RelativeLayout) findViewById(R.id.comment);
		backLayout = (RelativeLayout) findViewById(R.id.back);
		sysLayout = (RelativeLayout) findViewById(R.id.sys);

		zanLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		sysLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		synchronized (AppMessageTwo.class) {
			pagerAdapter = new MessageTabAdapter(this, getSupportFragmentManager());
			viewPager.setOnPageChangeListener(new MessageTwoPageListener(this));
		}

		sysTipsLayout = (RelativeLayout) findViewById(R.id.sys_tips);
		zanTipsLayout = (RelativeLayout) findViewById(R.id.zan_tips);
		commentTipsLayout = (RelativeLayout) findViewById(R.id.comment_tips);

		zanIcon = (ImageView) findViewById(R.id.msg_zan_image);
		commentIcon = (ImageView) findViewById(R.id.msg_comment_image);
		sysIcon = (ImageView) findViewById(R.id.msg_sys_image);
		// Badge visibility must be settled here, because the checks below read it to pick the
		// opening tab.
		updateTipBadges();

		// The opening tab is the first of zan, comment, sys whose badge is visible. With no badge
		// visible, the pager stays on page 0 and no icon is switched.
		viewPager.setAdapter(pagerAdapter);
		if (zanTipsLayout.getVisibility() == View.VISIBLE) {
			switchTab(1);
		} else {
			if (commentTipsLayout.getVisibility() == View.VISIBLE) {
				switchTab(2);
			} else {
				if (sysTipsLayout.getVisibility() == View.VISIBLE) {
					switchTab(3);
				}
			}
		}
	}

	/**
	 * Index 1..3 selects pager page index-1, shows the "_b" icon for that tab and "_a" for the
	 * other two. Any other index does nothing.
	 */
	protected void switchTab(int index) {
		switch (index) {
		case 3:
			zanIcon.setImageResource(R.drawable.v4_icon_good_a);
			commentIcon.setImageResource(R.drawable.v4_icon_chat_msg_a);
			sysIcon.setImageResource(R.drawable.v4_icon_message_b);
			viewPager.setCurrentItem(2);

			break;
		case 2:
			zanIcon.setImageResource(R.drawable.v4_icon_good_a);
			commentIcon.setImageResource(R.drawable.v4_icon_chat_msg_b);
			sysIcon.setImageResource(R.drawable.v4_icon_message_a);
			viewPager.setCurrentItem(1);

			break;

		case 1:
			zanIcon.setImageResource(R.drawable.v4_icon_good_b);
			commentIcon.setImageResource(R.drawable.v4_icon_chat_msg_a);
			sysIcon.setImageResource(R.drawable.v4_icon_message_a);
			viewPager.setCurrentItem(0);

			break;
		}
	}

	/**
	 * The handler is built in a field initializer, so messages are handled on the thread that
	 * created the activity, whichever thread posts them.
	 */
	public void postMessage(Message msg) {
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closePage();
			break;
		case R.id.zan:
			switchTab(1);
			break;
		case R.id.comment:
			switchTab(2);
			break;
		case R.id.sys:
			switchTab(3);
			break;
		}
	}

	private void closePage() {
		// Drop queued messages first, so nothing runs against the activity after finish.
		handler.removeCallbacksAndMessages(null);
		finish();
		overridePendingTransition(R.anim.out1, R.anim.out2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
			return true;
		}

		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * When logged out, all badges are hidden. Each tips layout must hold an ImageView at child 0
	 * and a TextView at child 1, or the casts throw.
	 */
	void updateTipBadges() {
		if (!MusicData.user.isLoggedIn()) {
			sysTipsLayout.setVisibility(View.GONE);
			commentTipsLayout.setVisibility(View.GONE);
			zanTipsLayout.setVisibility(View.GONE);
		} else {
			// 评论
			if (MessageCounter.getInstance().getCommentCount() > 0) {
				ImageView countViews = (ImageView) commentTipsLayout.getChildAt(0);
				TextView countTv = (TextView) commentTipsLayout.getChildAt(1);

				// A count above 99 uses the 20dp long badge with no digits (e.g. 150 shows an
				// empty badge). 1..99 uses the 15dp short badge with the number (e.g. 7 shows
				// "7"). A count of 0 or less hides the badge.
				if (MessageCounter.getInstance().getCommentCount() > 99) {
					ViewGroup.LayoutParams lp = countViews.getLayoutParams();
					lp.width = DisplayUtil.dip2px(this, 20);
					countViews.setLayoutParams(lp);
					countTv.setText("");
					countViews.setImageResource(R.drawable.v4_pic_tip_long);
				} else {
					ViewGroup.LayoutParams lp = countViews.getLayoutParams();
					lp.width = DisplayUtil.dip2px(this, 15);
					countViews.setLayoutParams(lp);
					countViews.setImageResource(R.drawable.v4_pic_tip_short);

					countTv.setText(MessageCounter.getInstance().getCommentCount() + "");
				}
				commentTipsLayout.setVisibility(View.VISIBLE);
			} else {
				commentTipsLayout.setVisibility(View.GONE);
			}

			// 赞
			if (MessageCounter.getInstance().getZanCount() > 0) {
				ImageView countViews = (ImageView) zanTipsLayout.getChildAt(0);
				TextView countTv = (TextView) zanTipsLayout.getChildAt(1);

				if (MessageCounter.getInstance().getZanCount() > 99) {
					ViewGroup.LayoutParams lp = countViews.getLayoutParams();
					lp.width = DisplayUtil.dip2px(this, 20);
					countViews.setLayoutParams(lp);
					countTv.setText("");
					countViews.setImageResource(R.drawable.v4_pic_tip_long);
				} else {
					ViewGroup.LayoutParams lp = countViews.getLayoutParams();
					lp.width = DisplayUtil.dip2px(this, 15);
					countViews.setLayoutParams(lp);
					countViews.setImageResource(R.drawable.v4_pic_tip_short);

					countTv.setText(MessageCounter.getInstance().getZanCount() + "");
				}
				zanTipsLayout.setVisibility(View.VISIBLE);
			} else {
				zanTipsLayout.setVisibility(View.GONE);
			}

			// 系统
			if (MessageCounter.getInstance().getSysCount() > 0) {
				ImageView countViews = (ImageView) sysTipsLayout.getChildAt(0);
				TextView countTv = (TextView) sysTipsLayout.getChildAt(1);
				if (MessageCounter.getInstance().getSysCount() > 99) {
					countTv.setText("");
					ViewGroup.LayoutParams lp = countViews.getLayoutParams();
					lp.width = DisplayUtil.dip2px(this, 20);
					countViews.setLayoutParams(lp);
					countViews.setImageResource(R.drawable.v4_pic_tip_long);
				} else {
					ViewGroup.LayoutParams lp = countViews.getLayoutParams();
					lp.width = DisplayUtil.dip2px(this, 15);
					countViews.setLayoutParams(lp);
					countViews.setImageResource(R.drawable.v4_pic_tip_short);

					countTv.setText(MessageCounter.getInstance().getSysCount() + "");
				}
				sysTipsLayout.setVisibility(View.VISIBLE);
			} else {
				sysTipsLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears anything still queued when the activity is destroyed without closePage.
		handler.removeCallbacksAndMessages(null);
	}

	public void requestRefresh() {
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	/** The pages' call to show the badges again. */
	@Override
	public void setStatusBarMode() {
		requestRefresh();
	}
}
