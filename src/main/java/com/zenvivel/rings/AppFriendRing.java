/*
 * Hosts the friend-ring screen: a two-page ViewPager of FriendRingFragment pages under a tab
 * strip, plus an in-layout delete-confirmation overlay. Pages receive this activity and register
 * their list adapters through the setters, so refresh handlers can notify them later. Other code
 * drives the screen by sending messages to the handler from getMHander: 0 leaves, 32 opens
 * AppMyRingForSet, and 35 opens the delete overlay. To delete an entry, set delectIndex first,
 * then send 35. Confirming deletes that index from LingGanData and refreshes both adapters.
 * Between onResume and onPause, a timer polls the static Mode.NEED_REF_APP_FRIEND_RING flag and
 * triggers a refresh when it is set.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.zenvivel.rings.adapter.FriendRingAddListAdapter;
import com.zenvivel.rings.adapter.FriendRingFrequentApapter;
import com.zenvivel.rings.bodys.FriendRingFragment;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class AppFriendRing extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewpager;
	private PagerSlidingTabStrip strip;
	/**
	 * Both adapters stay null until a page calls the matching setter, so every notify below is
	 * null-checked.
	 */
	private FriendRingFrequentApapter frequentApapter;
	private FriendRingAddListAdapter addListAdapter;
	/**
	 * Created with the activity, so its messages are handled on the main thread.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private View dialog;
	/**
	 * The visibility of this background view doubles as the "overlay is open" flag that delete()
	 * checks.
	 */
	private View dialogBg;
	private View dialogCancel;
	private View dialogConfirm;
	private Animation aniShow;
	private Animation disappear;
	/**
	 * Exists only between onResume and onPause; a cancelled Timer cannot be rescheduled, so
	 * onResume always builds a new one.
	 */
	private Timer timer;

	@SuppressLint("HandlerLeak")
	public Handler refhander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (frequentApapter != null) {
				frequentApapter.notifyDataSetChanged();
			}
			if (addListAdapter != null) {
				addListAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Read by mUIHandler when the delete is confirmed, so it must be set before message 35 opens
	 * the overlay.
	 */
	public int delectIndex;
	public String delectName = "";

	/**
	 * Does nothing while the background is already visible, so a repeated message 35 does not
	 * restart the open animation. It re-enables confirm, which the previous confirm tap disabled.
	 */
	protected void delete() {
		if (dialogBg.getVisibility() != View.VISIBLE) {
			dialogBg.setVisibility(View.VISIBLE);
			dialogConfirm.setEnabled(true);
			aniShow.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					dialog.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dialog.clearAnimation();
				}
			});
			dialog.startAnimation(aniShow);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.app_friend_ring);
		// This screen passes false; the selection screen AppFriendRingForSet passes true for the
		// same setting.
		LingGanData.setAllowFriendTips(false);
		viewpager = (ViewPager) this.findViewById(R.id.viewpager);
		// Creates a fresh fragment for each page and hands it this activity plus its position (0
		// or 1). The page count follows the titles array.
		viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			private String[] titles = new String[] { "常用联系人", "联系人" };

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public Fragment getItem(int position) {
				FriendRingFragment cf = new FriendRingFragment();
				cf.setParameter(AppFriendRing.this, position);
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
		// Highlights the first tab before any page-change callback has fired.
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
		aniShow = AnimationUtils.loadAnimation(this, R.anim.window_open);
		aniShow.setRepeatCount(0);

		disappear = AnimationUtils.loadAnimation(this, R.anim.window_close);
		disappear.setRepeatCount(0);

		dialogBg = this.findViewById(R.id.delete_bg);
		dialog = this.findViewById(R.id.delete);
		dialogCancel = this.findViewById(R.id.delete_cancel);
		dialogConfirm = this.findViewById(R.id.delete_confirm);
		TextView title = (TextView) this.findViewById(R.id.delete_title);
		title.setText(getResources().getString(R.string.delete_friend));
		dialogBg.setOnClickListener(this);
		dialogCancel.setOnClickListener(this);
		dialogConfirm.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Drops queued messages so nothing finishes, navigates or deletes after destruction.
		mHandler.removeCallbacksAndMessages(null);
		refhander.removeCallbacksAndMessages(null);
		mUIHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		timer = new Timer();
		// Starts after 200 ms, then checks the static flag every 200 ms on the timer thread. For
		// example, if the flag is set at t=450 ms, the run at t=600 posts one refresh and clears
		// the flag, so later runs post nothing until it is set again.
		timer.schedule(new TimerTask() {
			public void run() {
				if (Mode.NEED_REF_APP_FRIEND_RING) {
					refhander.sendEmptyMessage(0);
					Mode.NEED_REF_APP_FRIEND_RING = false;
				}
			}
		}, 200, 200);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops image loading while the screen is not visible.
		ImageLoader.getInstance().stop();
		MobclickAgent.onPause(this);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public Handler getMHander() {
		return mHandler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and goes through mHandler so that it leaves with the same transition
		// as the return button; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.sendEmptyMessage(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setFrequentApapter(FriendRingFrequentApapter frequentApapter) {
		this.frequentApapter = frequentApapter;
	}

	public void setListApapter(FriendRingAddListAdapter addListAdapter) {
		this.addListAdapter = addListAdapter;
	}

	/**
	 * Static and holding only a weak reference, so queued messages do not keep a finished activity
	 * alive; once the activity is collected, messages are ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<AppFriendRing> weakReference = null;

		public MyHandler(AppFriendRing appFriendRing) {
			weakReference = new WeakReference<AppFriendRing>(appFriendRing);
		}

		@Override
		public void handleMessage(Message msg) {
			AppFriendRing appFriendRing = weakReference.get();
			if (appFriendRing != null) {
				if (msg.what == 0) {
					appFriendRing.finish();
					appFriendRing.overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
				} else if (msg.what == 32) {
					Intent intent = new Intent();
					// This value is written to the shared Mode state before AppMyRingForSet
					// starts.
					Mode.LastEnterCollectionMenu = 11;
					intent.setClass(appFriendRing, AppMyRingForSet.class);
					appFriendRing.startActivity(intent);
					appFriendRing.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				} else if (msg.what == 35) {
					appFriendRing.delete();
				}
			}
		}
	}
	@SuppressLint("HandlerLeak")
	public Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d("bobowa", "delete index==" + delectIndex);
			LingGanData.deleteFriendList(delectIndex);
			refresh();
		}
	};
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (frequentApapter != null)
				frequentApapter.notifyDataSetChanged();

			if (addListAdapter != null)
				addListAdapter.notifyDataSetChanged();

		}
	};

	/**
	 * Posts to handler, so the adapters are notified on a later pass of the main loop, after the
	 * delete call has returned.
	 */
	private void refresh() {

		handler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.friend_ring_return_bg://返回
			mHandler.sendEmptyMessage(0);
			break;
		// Tapping outside the dialog closes it without deleting. The views are hidden only when
		// the close animation ends.
		case R.id.delete_bg://点击背景，关闭对话框
			dialog.clearAnimation();
			dialog.startAnimation(disappear);
			disappear.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dialog.clearAnimation();
					System.out.println("bobowa:dialogCancel");
					dialog.setVisibility(View.INVISIBLE);
					dialogBg.setVisibility(View.INVISIBLE);
				}
			});
			break;
		case R.id.delete_confirm:// 确认删除
			// Disabled at once so a second tap during the close animation cannot send another
			// delete; delete() re-enables it next time.
			dialogConfirm.setEnabled(false);
			mUIHandler.sendEmptyMessage(0);
			dialog.clearAnimation();
			dialog.startAnimation(disappear);
			disappear.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dialog.clearAnimation();
					dialog.setVisibility(View.INVISIBLE);
					dialogBg.setVisibility(View.INVISIBLE);

				}
			});
			break;
		// Closes with the same animation as a background tap and deletes nothing.
		case R.id.delete_cancel://取消
			dialog.clearAnimation();
			dialog.startAnimation(disappear);
			disappear.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dialog.clearAnimation();
					dialog.setVisibility(View.INVISIBLE);
					dialogBg.setVisibility(View.INVISIBLE);
				}
			});
			


		}

	}
}
