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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.adapter.MyRingCollectionListApapter;
import com.zenvivel.rings.adapter.MyRingLocalListApapter;
import com.zenvivel.rings.adapter.MyRingRecommandListApapter;
import com.zenvivel.rings.bodys.MyRingFragment;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的铃音: the recommended, local and collected videos (extra "pos" picks the first tab). A video is
 * previewed, set as the default ring (downloaded first when it is not on the phone, and set when
 * the download ends) or handed to AppFriendRingForSet for friends; local and collected ones are
 * deleted after a confirmation.
 */
public class AppMyRing extends FragmentActivity implements View.OnClickListener {
	public static AppMyRing appMyRing;
	private VideoInfos info;
	private VideoInfos loadInfo;
	private int pos;
	private int deletePos;
	private String deleteTitle;
	private MyRingRecommandListApapter recommandListApapter;
	private MyRingLocalListApapter localListApapter;
	private MyRingCollectionListApapter collectionListApapter;
	private ViewPager viewpager;
	private PagerSlidingTabStrip strip;
	private FragmentStatePagerAdapter pagerAdapter;
	private View deleteBg;
	private View settingBg;

	/** While a video of these lists downloads, redraws its progress every 500 ms until it is done. */
	private Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (getDownloadId() >= 0 && loadInfo != null) {
				if (VideoDownsNums.finishLoad(loadInfo)) {
					setDownloadId(-10000);
				} else {
					uiHandler.postDelayed(this, 500);
				}
				refresh();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Mode.AppMyRingPreview:
				Intent intent = new Intent(AppMyRing.this, AppPreview.class);
				intent.putExtra("VideoInfo", info);
				intent.putExtra("from", pos);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case Mode.AppMyRingLocalSet:
			case Mode.AppMyRingCollectionSet:
				if (VideoDownsNums.settingLock) {
					Toast.makeText(AppMyRing.this, R.string.common_has_set_tips, Toast.LENGTH_SHORT).show();
				} else {
					settingBg.setVisibility(View.VISIBLE);
				}
				break;
			case Mode.AppMyRingRecommandRefresh:
				viewpager.setAdapter(pagerAdapter);
				strip.update(0);
				break;
			case Mode.AppMyRingSetForFriend:
				if (!LingGanData.hasLocalVideo(info) && !VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId())) {
					VideoDownsNums.addLoadVideo(info);
					loadInfo = info;
					setDownloadId(info.getId());
				}
				Intent friends = new Intent(AppMyRing.this, AppFriendRingForSet.class);
				friends.putExtra("VideoInfo", info);
				startActivity(friends);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case Mode.AppMyRingDelete:
				((TextView) findViewById(R.id.delete_title)).setText(deleteTitle);
				deleteBg.setVisibility(View.VISIBLE);
				break;
			case 10000:
				uiHandler.post(poll);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_my_ring);
		appMyRing = this;
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			private String[] titles = { "推荐", "本地", "收藏" };

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public Fragment getItem(int position) {
				MyRingFragment fragment = new MyRingFragment();
				fragment.setParameter(AppMyRing.this, position);
				return fragment;
			}

			@Override
			public int getCount() {
				return titles.length;
			}
		};
		viewpager.setAdapter(pagerAdapter);
		strip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
		strip.setShouldExpand(true);
		strip.setViewPager(viewpager);
		strip.setIndicatorHeight(6);
		strip.setUnderlineHeight(1);
		strip.setIndicatorColor(getResources().getColor(R.color.selected_font_color));
		strip.setBackgroundColor(getResources().getColor(R.color.view_header_color));
		strip.setTextColor(getResources().getColor(R.color.default_font_color));
		strip.setTextSize(14);
		strip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
		strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				strip.update(position);
				pos = position;
			}
		});
		pos = getIntent().getIntExtra("pos", 0);
		viewpager.setCurrentItem(pos);
		strip.update(pos);
		deleteBg = findViewById(R.id.delete_bg);
		settingBg = findViewById(R.id.window_setting_bg);
		for (int id : new int[] { R.id.my_ring_return_bg, R.id.delete_bg, R.id.delete_cancel,
				R.id.delete_confirm, R.id.window_setting_bg, R.id.sheweilaidian, R.id.haoyoushezhi }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		deleteBg.setVisibility(View.GONE);
		settingBg.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.my_ring_return_bg:
			back();
			break;
		case R.id.delete_confirm:
			if (pos == 1) {
				VideoDownsNums.deletLoadVideo(VideoDownsNums.downloadList.get(deletePos).getVideoName());
			} else if (pos == 2) {
				LingGanData.deleteCollectionList(deletePos);
			}
			refresh();
			break;
		case R.id.sheweilaidian:
			setDefault();
			break;
		case R.id.haoyoushezhi:
			uiHandler.sendEmptyMessage(Mode.AppMyRingSetForFriend);
			break;
		}
	}

	/** Sets info as the default ring now when it is on the phone, else once its download ends. */
	private void setDefault() {
		if (pos == 1 || VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId())) {
			VideoInfos local = VideoDownsNums.haveVideo(info);
			if (local != null) {
				info.setLocalUrl(local.getLocalUrl());
				info.setLocalBitPath(local.getLocalBitPath());
			}
			LingGanData.setPhoneVideo(info);
			refresh();
		} else {
			VideoDownsNums.setLastSetdefaultVideo(info.getVideoName());
			VideoDownsNums.addLoadVideo(info);
			loadInfo = info;
			setDownloadId(info.getId());
			uiHandler.post(poll);
		}
	}

	private void refresh() {
		if (recommandListApapter != null) {
			recommandListApapter.notifyDataSetChanged();
		}
		if (localListApapter != null) {
			localListApapter.notifyDataSetChanged();
		}
		if (collectionListApapter != null) {
			collectionListApapter.notifyDataSetChanged();
		}
	}

	private void back() {
		finish();
		overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		appMyRing = null;
		uiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public Handler getUiHandler() {
		return uiHandler;
	}

	public int getDownloadId() {
		return LingGanData.onLoadSetId;
	}

	public void setDownloadId(int id) {
		LingGanData.onLoadSetId = id;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setInfo(VideoInfos info) {
		this.info = info;
	}

	public void setDeletePos(int deletePos) {
		this.deletePos = deletePos;
	}

	public void setDeleteTitle(String deleteTitle) {
		this.deleteTitle = deleteTitle;
	}

	public void setRecommandListApa(MyRingRecommandListApapter recommandListApapter) {
		this.recommandListApapter = recommandListApapter;
	}

	public void setLocalListApa(MyRingLocalListApapter localListApapter) {
		this.localListApapter = localListApapter;
	}

	public void setCollectionListApa(MyRingCollectionListApapter collectionListApapter) {
		this.collectionListApapter = collectionListApapter;
	}
}
