/*
 * Lets the user pick friends to give a video to, using the same two-tab layout as the friend-ring
 * screen but with FriendRingForSetFragment pages. The video arrives as the "VideoInfo" intent
 * extra, and pages read it through getOpVideoInfo. Both the back key and the return button leave
 * through mHandler, which finishes with a slide transition. Only the return button also calls
 * setDownloadId(-10000) on the static AppMyRing.appMyRing.
 */
package com.zenvivel.rings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.zenvivel.rings.bodys.FriendRingForSetFragment;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class AppFriendRingForSet extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewpager;
	private PagerSlidingTabStrip strip;
	/**
	 * Read once in onCreate. getOpVideoInfo may write a local path onto it, so callers share and
	 * change this single object.
	 */
	private VideoInfos opInfo;

	/** The video to give, with its local file once it is downloaded. */
	public VideoInfos getOpVideoInfo() {
		// Asks VideoDownsNums for a matching downloaded entry and copies only its local URL onto
		// opInfo; without a match, opInfo is returned unchanged.
		VideoInfos local = VideoDownsNums.haveVideo(opInfo);
		if (local != null) {
			opInfo.setLocalUrl(local.getLocalUrl());
		}
		return opInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.app_friend_ring);
		// This screen passes true, where AppFriendRing passes false for the same setting.
		LingGanData.setAllowFriendTips(true);
		opInfo = (VideoInfos) this.getIntent().getSerializableExtra("VideoInfo");
		TextView tvHead = (TextView) this.findViewById(R.id.title);
		// Replaces the layout's header title for this selection mode.
		tvHead.setText("选择一个或多个好友");
		viewpager = (ViewPager) this.findViewById(R.id.viewpager);
		viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			private String[] titles = new String[] { "常用联系人", "联系人" };

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public Fragment getItem(int position) {
				FriendRingForSetFragment cf = new FriendRingForSetFragment();
				// Each page gets this activity and its position, so it can reach getOpVideoInfo.
				cf.setParameter(AppFriendRingForSet.this, position);
				return cf;
			}

			@Override
			public int getCount() {
				return titles.length;
			}
		});
		strip = (PagerSlidingTabStrip) this.findViewById(R.id.tabstrip);
		strip.setShouldExpand(true);
		strip.setViewPager(viewpager);
		strip.setDividerColor(getResources().getColor(R.color.view_header_color));
		strip.setUnderlineHeight(1); // 设置底线的高度
		strip.setIndicatorHeight(6);
		strip.setIndicatorColor(getResources().getColor(R.color.selected_font_color));
		strip.setBackgroundColor(getResources().getColor(R.color.view_header_color));
		strip.setUnderlineColor(getResources().getColor(R.color.view_header_color));
		strip.setSoundEffectsEnabled(true);
		strip.setTextColor(getResources().getColor(R.color.default_font_color));
		strip.setTextSize(14);
		strip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
		strip.update(0);
		strip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				strip.update(pos);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		this.findViewById(R.id.friend_ring_return_bg).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ImageLoader.getInstance().stop();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back is consumed and leaves through the handler. Other keys return false without calling
		// super, so they are reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.sendEmptyMessage(cancel);
			consumed = true;
		}
		return consumed;
	}

	private final int cancel = 1;
	/**
	 * Finishes for any message, whatever its what value. Returning false lets the handler's own
	 * handleMessage run too, which for a plain Handler does nothing.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			AppFriendRingForSet.this.finish();
			AppFriendRingForSet.this.overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
			return false;
		}
	};

	public Handler mHandler = new Handler(callback);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_ring_return_bg:
			mHandler.sendEmptyMessage(cancel);
			// The static reference may be null, so it is checked. The back key path does not make
			// this call.
			if (AppMyRing.appMyRing != null) {
				AppMyRing.appMyRing.setDownloadId(-10000);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a queued cancel so finish is not run again after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
