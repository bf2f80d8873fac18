/*
 * Shows a three-tab pager of videos and lets the user pick one to set as the phone's video ring or
 * a contact's video ring. Each tab's fragment gets this activity, registers its list adapter
 * through the setters and posts requests to uiHandler. Setting applies a video that is already
 * stored locally straight away. Otherwise it queues a download and polls startLoad through
 * uiHandler until shared VideoDownsNums flags show the download is done, then closes through
 * mHandler. The pending id, the target tab and the phone-or-contact choice live in static fields
 * of LingGanData, VideoDownsNums and Mode, so other screens see the same state.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.zenvivel.rings.adapter.MyRingForSetCollectionListApapter;
import com.zenvivel.rings.adapter.MyRingForSetLocalListApapter;
import com.zenvivel.rings.adapter.MyRingForSetRecommandListApapter;
import com.zenvivel.rings.bodys.MyRingForSetFragment;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.Video;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.CommonFunctions;
import com.umeng.analytics.MobclickAgent;

public class AppMyRingForSet extends FragmentActivity {

	public static final int VIDEO_CAPTURE = 0;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static AppMyRingForSet appMyRingForSet;
	/**
	 * The chosen video; setInfo must be called before setting() or messages 25 to 33, which read
	 * it without a null check.
	 */
	protected VideoInfos info;
	protected static final int CANCLE_SETTING = 200;
	protected static final int SHOW_SETTING = 300;
	private MyRingForSetRecommandListApapter recommandListApapter;
	private MyRingForSetCollectionListApapter collectionListApapter;
	private MyRingForSetLocalListApapter myRingLocalListApapter;
	protected static final int CLOSE_SETTING = 2;
	/**
	 * Index of the current tab, 0 to 2, kept in sync by the page listener and setPos; sent to the
	 * preview as "from" and stored as refreshTypeForFriend when a set starts.
	 */
	private int pos = 0;
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			switch (msg.what) {
			case 0:
				finish();
				overridePendingTransition(R.anim.in_from_right1,
						R.anim.out_to_left1);
				break;
			case 13:
				// Opens the camera for video at EXTRA_VIDEO_QUALITY 1 (high); the result returns
				// to onActivityResult under VIDEO_CAPTURE.
				intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(intent, VIDEO_CAPTURE);
				LingGanData.selfPhotoVideo();
				// falls through to reset the pager after starting the capture
			case 29:
				// Reattaching the adapter makes the pager rebuild its fragments through getItem;
				// refresh(1) then invalidates the local list.
				viewpager.setAdapter(pagerAdapter);
				viewpager.getAdapter().notifyDataSetChanged();
				refresh(1);
				break;
			case 25:
				intent.setClass(AppMyRingForSet.this, AppPreview.class);
				bundle.putSerializable("VideoInfo", info);
				bundle.putSerializable("from", pos);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			// Messages 26 and 27 both run setting().
			case 26:
				setting();
				break;

			case 27:
				setting();
				break;
			case 28:
				// Messages 28 and 33 do the same thing: mark LastEnterCheck as 18 and open the
				// check screen for info.
				Mode.LastEnterCheck = 18;
				intent.setClass(AppMyRingForSet.this, AppCheckVideo.class);
				bundle.putSerializable("VideoInfo", info);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 30:
				Bundle bundleContact = new Bundle();
				bundleContact.putSerializable("VideoInfo", info);
				intent.putExtras(bundleContact);
				intent.setClass(AppMyRingForSet.this, AppFriendRingForSet.class);
				// Records the video id as pending and the current tab, so the friend screen shares
				// the same pending-set state.
				LingGanData.onLoadSetId = info.getId();
				LingGanData.refreshTypeForFriend = pos;
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				break;
			case 33:
				Mode.LastEnterCheck = 18;
				intent.setClass(AppMyRingForSet.this, AppCheckVideo.class);
				bundle.putSerializable("VideoInfo", info);
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			default:
				break;
			}

		}

	};
	/**
	 * Reposted by startLoad every 500 ms; it stops once onLoadSetId drops below zero or onDestroy
	 * clears uiHandler.
	 */
	private Runnable runnable = new Runnable() {   
		@Override
		public void run() {
			startLoad();
		}
	}; 
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				refresh(4);
				Mode.NEED_REF_APP_FRIEND_RING = true;
				stopDownload();
				finish();
				overridePendingTransition(R.anim.in_from_right1,
						R.anim.out_to_left1);

			}
		}

	};
	private View back;

	public void stopDownload() {
		// Acts only when info has a download; clearing onLoadSetId to -1 makes the next startLoad
		// run stop polling.
		if (info != null && info.getDownloads() != null) {
			info.getDownloads().pause();
			LingGanData.onLoadSetId = -1;
			VideoDownsNums.settingLock = false;
		}
	}

	public Handler getUiHandler() {
		return uiHandler;
	}

	@Override
	public void onDestroy() {
		appMyRingForSet = null;
		// Drops the pending polling runnable so startLoad does not keep running after the activity
		// is gone.
		uiHandler.removeCallbacksAndMessages(null);
		System.gc();
		super.onDestroy();
	}

	public Handler getMHandler() {
		return mHandler;
	}

	private ViewPager viewpager;
	private PagerSlidingTabStrip strip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_my_ring_for_set);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		appMyRingForSet = this;
		// Each position gets a new fragment that knows this activity and its index, so it can
		// register its adapter and post messages here.
		pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			// getCount follows this array, so positions are 0 (recommended), 1 (local) and 2
			// (collection), matching the refresh codes.
			private String[] titles = {"推荐","本地","收藏"};
			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public Fragment getItem(int position) {
				MyRingForSetFragment cf = new MyRingForSetFragment();
				cf.setParameter(AppMyRingForSet.this, position);
				return cf;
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
		strip.setDividerColor(AppMyRingForSet.this.getResources().getColor(
				R.color.view_header_color));
		strip.setUnderlineHeight(1);
		strip.setIndicatorHeight(6);

		strip.setIndicatorColor(AppMyRingForSet.this.getResources().getColor(
				R.color.selected_font_color));
		strip.setBackgroundColor(AppMyRingForSet.this.getResources().getColor(
				R.color.view_header_color));
		strip.setUnderlineColor(AppMyRingForSet.this.getResources().getColor(
				R.color.view_header_color));
		strip.setSoundEffectsEnabled(true);
		strip.setTextColor(AppMyRingForSet.this.getResources().getColor(
				R.color.default_font_color));
		strip.setTextSize(14);
		strip.setSelectedTextColor(AppMyRingForSet.this.getResources().getColor(
				R.color.selected_font_color));
		back = findViewById(R.id.my_ring_return_bg);
	}

	// Polls every 500 ms while a video download for setting is pending
	public void startLoad() {
		// The whole body runs only while a set is pending (id >= 0). On completion the id becomes
		// -10000, but this run still schedules one more call, which then sees a negative id and
		// stops. For example, with id 42 and the download still running, each pass only calls
		// refresh(pos) and reschedules.
		if (LingGanData.onLoadSetId >= 0) {
			VideoDownsNums.settingLock = true;
			VideoInfos vi;
			// Completion of a phone-default set is recognised by startSetDefaultVideo still being
			// true while lastSetDefaultVideo has been emptied.
			if (VideoDownsNums.startSetDefaultVideo
					&& VideoDownsNums.lastSetDefaultVideo != null 
					&& VideoDownsNums.lastSetDefaultVideo.length() == 0) {
				// Copies the stored file location into info before finishing.
				vi = VideoDownsNums.haveVideo(info);
				if (vi != null) {
					info.setLocalUrl(vi.getLocalUrl());
				}
				VideoDownsNums.startSetDefaultVideo = false;
				LingGanData.onLoadSetId = -10000;
				LingGanData.refreshTypeForFriend = -1;

				VideoDownsNums.settingLock = false;
				mHandler.sendEmptyMessage(0);
			} else if (VideoDownsNums.startSetFriendVideo
					&& VideoDownsNums.lastSetFriendVideo != null 
					&& VideoDownsNums.lastSetFriendVideo.length() == 0) {
				vi = VideoDownsNums.haveVideo(info);
				if (vi != null) {
					info.setLocalUrl(vi.getLocalUrl());
				}
				VideoDownsNums.startSetFriendVideo = false;
				LingGanData.onLoadSetId = -10000;
				LingGanData.refreshTypeForFriend = -1;

				VideoDownsNums.settingLock = false;
				if (VideoDownsNums.lastSetFriend != null && VideoDownsNums.lastSetFriend.length() > 0) {
					uiHandler.sendEmptyMessage(2);
				} else {
					uiHandler.sendEmptyMessage(CANCLE_SETTING);
				}
				mHandler.sendEmptyMessage(0);
			}
			// After a completion refreshTypeForFriend is -1, so this falls to the handler's
			// default and does nothing.
			refresh(LingGanData.refreshTypeForFriend);
			uiHandler.postDelayed(runnable, 500);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Built in onCreate and reused by message 29 to reset the pager.
	 */
	private FragmentStatePagerAdapter pagerAdapter;
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Restores the tab highlight from pos, which may have been changed through setPos while
		// paused.
		strip.update(pos);
		strip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				strip.update(position);
				pos = position;
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				backseting();
			}
		});
		// Code 4 is not among handler's cases, so this call has no effect.
		refresh(4);
	}

	private void backseting() {
		// With a download pending, leaving needs confirmation; otherwise it exits at once through
		// mHandler.
		if (LingGanData.onLoadSetId >= 0) {
			backset();
		} else {
			mHandler.sendEmptyMessage(0);
		}

	}

	private void backset() {
		final View back = findViewById(R.id.set_on_exit_bg);
		back.setVisibility(View.VISIBLE);
		// An empty click listener makes the overlay absorb taps so the views beneath it do not
		// react.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.setting_on_exit_cancel);
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back.setVisibility(View.GONE);
			}
		});
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.setting_on_exit_confirm);
		rl1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming exits through mHandler, which also pauses the pending download.
				mHandler.sendEmptyMessage(0);
				back.setVisibility(View.GONE);
			}
		});
	
	}

	public void setInfo(VideoInfos videoInfos) {
		this.info = videoInfos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean b = false;
		// Only the back key is consumed; every other key returns false without reaching super.
		if (keyCode== KeyEvent.KEYCODE_BACK) {
			backseting();
			b = true;
		}
		return b;
	};

	private void refresh(int id) {
		// Codes 0, 1 and 2 refresh the recommended, local and collection lists, 3 refreshes all
		// three, and any other value does nothing.
		handler.sendEmptyMessage(id);
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (recommandListApapter != null) {

					recommandListApapter.notifyDataSetChanged();
				}
				break;

			case 1:
				if (myRingLocalListApapter != null) {

					// The local list is invalidated rather than just changed, so its views are
					// rebuilt.
					myRingLocalListApapter.notifyDataSetInvalidated();
				}
				break;
			case 2:
				if (collectionListApapter != null) {
					collectionListApapter.notifyDataSetChanged();
				}
				break;
			case 3:
				if (recommandListApapter != null) {

					recommandListApapter.notifyDataSetChanged();
				}
				if (myRingLocalListApapter != null) {

					myRingLocalListApapter.notifyDataSetInvalidated();
				}
				if (collectionListApapter != null) {
					collectionListApapter.notifyDataSetChanged();
				}

				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Assumes data is non-null whenever the capture returns RESULT_OK.
		if (requestCode == VIDEO_CAPTURE && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			Video videos = CommonFunctions.fileUriForVideo(AppMyRingForSet.this, uri);
			if (videos != null) {
				// Marks the video as local, then copies its fields into a VideoInfos with isnet
				// false.
				videos.setDistinguish("L");
				VideoInfos videoInfos = new VideoInfos();
				videoInfos.setIsnet(false);
				videoInfos.setId(videos.getId());
				videoInfos.setVideoTime(videos.getTimelong());
				videoInfos.setVideoSize(videos.getDownfilesize());
				videoInfos.setVideoName(videos.getName());
				videoInfos.setVideoAuthor(videos.getSinger());
				videoInfos.setLocalUrl(videos.getVoiceurl());
				videoInfos.loadIcon();
				// Inserting at the head of both lists makes loadCon.get(0) the new video used
				// below.
				VideoDownsNums.downloadList.addFirst(videoInfos);
				VideoDownsNums.loadCon.addFirst(videoInfos);
				VideoDownsNums.updataLoadVideo();
				UILApplication.instance.onEvent("1012");
				Toast.makeText(AppMyRingForSet.this, "自拍文件存储成功！",
						Toast.LENGTH_LONG).show();
				// LastEnterCollectionMenu 0 applies the video to the phone, 11 applies it to the
				// current contact list, and any other value only saves it.
				if (Mode.LastEnterCollectionMenu == 0) {
					LingGanData.setPhoneVideo(VideoDownsNums.loadCon.get(0));
					
				} else if (Mode.LastEnterCollectionMenu == 11) {
					LingGanData.savePhoneList(Mode.ContactListName,
							VideoDownsNums.loadCon.get(0));
				}

				if (myRingLocalListApapter != null) {
					myRingLocalListApapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(AppMyRingForSet.this, "自拍文件读取失败！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public void setCollectionListApa(
			MyRingForSetCollectionListApapter collectionListApapter) {
		this.collectionListApapter = collectionListApapter;
	}

	public void setRecommandListApa(
			MyRingForSetRecommandListApapter recommandListApapter) {
		this.recommandListApapter = recommandListApapter;
	}

	public void setLocalListApa(MyRingForSetLocalListApapter myRingLocalListApapter) {
		this.myRingLocalListApapter = myRingLocalListApapter;
	}

	/**
	 * The value is at least 0 while a set is pending, -1 after stopDownload and -10000 after
	 * startLoad completes.
	 */
	public int getDownloadId() {
		return LingGanData.onLoadSetId;
	}

	public void setting() {
		VideoInfos vi;
		// Menu 0 targets the phone's video ring; any other value targets the contact list named in
		// Mode.ContactListName.
		if (Mode.LastEnterCollectionMenu == 0) {
			// haveSameVideo checks by name and id whether the video is already stored; if so, its
			// local paths are copied and it is applied right away.
			if (VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId())) {
				vi = VideoDownsNums.haveVideo(info);
				if (vi != null) {
					info.setLocalUrl(vi.getLocalUrl());
					info.setLocalBitPath(vi.getLocalBitPath());
				}
				LingGanData.setPhoneVideo(info);
				mHandler.sendEmptyMessage(0);
			} else {
				// Records which video is awaited, so startLoad can recognise when this download
				// finishes.
				VideoDownsNums.setLastSetdefaultVideo(info.getVideoName());
				VideoDownsNums.addLoadVideo(info);
				// Checked again after addLoadVideo; if the video is still not stored, the id and
				// tab are recorded and polling starts.
				if (VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId())) {
					vi = VideoDownsNums.haveVideo(info);
					if (vi != null) {
						info.setLocalUrl(vi.getLocalUrl());
						info.setLocalBitPath(vi.getLocalBitPath());
					}
					LingGanData.setPhoneVideo(info);
				}else{
					LingGanData.onLoadSetId = info.getId();
					LingGanData.refreshTypeForFriend = pos;
					uiHandler.post(runnable);
				}
			}
		} else {
			if (VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId())) {
				vi = VideoDownsNums.haveVideo(info);
				if (vi != null) {
					info.setLocalUrl(vi.getLocalUrl());
					info.setLocalBitPath(vi.getLocalBitPath());
				}
				LingGanData.savePhoneList(Mode.ContactListName, info);
				mHandler.sendEmptyMessage(0);
			} else {
				// Also records the contact name with the awaited video, for the friend branch of
				// startLoad.
				VideoDownsNums.setLastSetFriendVideo(info.getVideoName(), Mode.ContactListName);
				VideoDownsNums.addLoadVideo(info);
				if (VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId())) {
					vi = VideoDownsNums.haveVideo(info);
					if (vi != null) {
						info.setLocalUrl(vi.getLocalUrl());
						info.setLocalBitPath(vi.getLocalBitPath());
					}
					LingGanData.savePhoneList(Mode.ContactListName, info);
					mHandler.sendEmptyMessage(0);
				}else{
					LingGanData.onLoadSetId = info.getId();
					LingGanData.refreshTypeForFriend = pos;
					uiHandler.post(runnable);
				}
			}
		}
	}

	public void settingLocal() {
		// Applies info to the contact list without checking for a local copy, then exits.
		LingGanData.savePhoneList(Mode.ContactListName, info);
		mHandler.sendEmptyMessage(0);
	}

}
