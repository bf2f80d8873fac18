/*
 * Lists the videos in VideoDownsNums.downloadList as thumbnails, three to a row, and lets the user
 * pick one for the context held in Mode.LastEnterCollectionMenu. A value of 0 sets the phone
 * video, while 12 and 11 save the video for the list named by Mode.ContactListName. Picks, back
 * presses and menu taps all post to mHandler, which finishes this activity or replaces it with
 * another screen. Thumbnails that have no icon yet are queued in VideoInfoViewCon, and
 * reflushHandler retries them once after three seconds. The self-record menu item starts the
 * camera, and onActivityResult turns the recording into a VideoInfos at the front of downloadList,
 * then applies it like a pick.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.Video;
import com.zenvivel.rings.entity.VideoInfoView;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.CommonFunctions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Vector;

public class AppCollectionMenu extends Activity {
	/**
	 * Request code for the camera capture, matched again in onActivityResult.
	 */
	public static final int VIDEO_CAPTURE = 0;
	/**
	 * Self reference set in onCreate and cleared in onDestroy. onActivityResult uses it as the
	 * Context for toasts and for reading the recorded file.
	 */
	public AppCollectionMenu mainActivity = null;
	/**
	 * Pairs each video whose icon was missing when the grid was built with the ImageView that
	 * should show it.
	 */
	public Vector<VideoInfoView> VideoInfoViewCon = new Vector<VideoInfoView>();
	public LayoutInflater mInflater;
	@SuppressLint("HandlerLeak")
	public Handler reflushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (VideoInfoViewCon.size() > 0)
				for (int i = 0; i < VideoInfoViewCon.size(); i++) {
					VideoInfoView videoInfos = VideoInfoViewCon.elementAt(i);
					videoInfos.videoinfos.loadIcon();
					// 判断下载文件状态
					if (new File(videoInfos.videoinfos.getLocalBitPath())
							.isFile()) {
						ImageLoader.getInstance().displayImage(
								"file://"
										+ videoInfos.videoinfos
												.getLocalBitPath(),
								videoInfos.locationvideobodybit,
								UILApplication.options);
					}
				}
		};
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.collectionmenu);
		mainActivity = this;
		mInflater = LayoutInflater.from(this);
		RelativeLayout collectionmenubg = (RelativeLayout) findViewById(R.id.collectionmenubg);
		collectionmenubg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current mode value itself is sent as the message. For modes 0, 11 and 12
				// this leaves the screen in the same way as a pick; any other value is ignored by
				// mHandler.
				mHandler.sendEmptyMessage(Mode.LastEnterCollectionMenu);
			}
		});
		LinearLayout maincontent = (LinearLayout) findViewById(R.id.maincontent);

		View menuCollection = findViewById(R.id.collection_menu_collect);
		View menuSelf = findViewById(R.id.collection_menu_self);

		menuCollection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Message 23 opens AppCollectionVideo and closes this menu.
				mHandler.sendEmptyMessage(23);
			}
		});
		menuSelf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Message 13 launches the camera for a self-recorded video.
				mHandler.sendEmptyMessage(13);
			}
		});

		LinearLayout locationvideorow;
		RelativeLayout rowbodys;
		RelativeLayout locationvideobody;
		ImageView locationvideobodybit;
		VideoInfoViewCon = new Vector<VideoInfoView>();
		// The outer loop has no increment. i advances only when a cell is filled, so each row
		// takes up to three items. For example, 7 videos give rows of 3, 3 and 1, with two hidden
		// cells in the last row; an empty list builds no rows.
		for (int i = 0; i < VideoDownsNums.downloadList.size();) {
			locationvideorow = (LinearLayout) mInflater.inflate(
					R.layout.locationvideorow, maincontent, false);

			for (int j = 0; j < 3; j++) {
				rowbodys = (RelativeLayout) mInflater.inflate(
						R.layout.rowbodys, locationvideorow, false);

				locationvideobody = (RelativeLayout) mInflater.inflate(
						R.layout.locationvideobody, rowbodys, false);

				locationvideobodybit = (ImageView) locationvideobody
						.findViewById(R.id.locationvideobodybit);
				// Cells past the end of the list are made INVISIBLE rather than GONE, so they
				// still take their space and the last row keeps the grid's column widths.
				if (i < VideoDownsNums.downloadList.size()) {
					if (i >= 0) {
						// Declared final so the click listener below keeps this cell's video.
						final VideoInfos videoInfos = VideoDownsNums.downloadList
								.get(i);
						// 判断下载文件状态
						if (videoInfos.haveIcon()) {
							ImageLoader.getInstance().displayImage(
									"file://" + videoInfos.getLocalBitPath(),
									locationvideobodybit,
									UILApplication.options);
						} else {
							VideoInfoView viv = new VideoInfoView();
							viv.videoinfos = videoInfos;
							viv.locationvideobodybit = locationvideobodybit;
							VideoInfoViewCon.addElement(viv);
						}

						locationvideobodybit
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The mode is read when the user taps, not when the grid
										// is built. Mode 0 sets the phone video, and modes 12 and
										// 11 save the video for the list named by
										// Mode.ContactListName. Each then sends its own mode
										// number, so mode 12 goes to AppContactList and mode 11 to
										// AppFriendList.
										if (Mode.LastEnterCollectionMenu == 0) {
											LingGanData
													.setPhoneVideo(videoInfos);
											mHandler.sendEmptyMessage(0);
										} else if (Mode.LastEnterCollectionMenu == 12) {
											LingGanData.savePhoneList(
													Mode.ContactListName,
													videoInfos);
											mHandler.sendEmptyMessage(12);
										} else if (Mode.LastEnterCollectionMenu == 11) {
											LingGanData.savePhoneList(
													Mode.ContactListName,
													videoInfos);
											mHandler.sendEmptyMessage(11);
										}
									}
								});
					}
					i++;
				} else {
					locationvideobody.setVisibility(View.INVISIBLE);
					locationvideobodybit.setVisibility(View.INVISIBLE);
				}

				rowbodys.addView(locationvideobody);
				locationvideorow.addView(rowbodys);
			}
			maincontent.addView(locationvideorow);
		}
		// The only retry for missing icons, posted once, three seconds after the grid is built.
		reflushHandler.sendEmptyMessageDelayed(0, 3000);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.sendEmptyMessage(Mode.LastEnterCollectionMenu);
			return true;
		}
		// Back is consumed and routes through the same mode-based navigation as tapping the
		// background; other keys get default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Drops the pending-icon entries and references so that views and this activity are not
		// held after destruction.
		VideoInfoViewCon = new Vector<VideoInfoView>();
		mInflater = null;
		mainActivity = null;
		System.gc();
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 13) {// 本地上传录像
				Intent intent = new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(
						MediaStore.EXTRA_VIDEO_QUALITY,
						1);

				startActivityForResult(intent, VIDEO_CAPTURE);
				// Called right after the camera is launched, before any result arrives.
				LingGanData.selfPhotoVideo();
			} else if (msg.what == 0) {
				AppCollectionMenu.this.finish();
				AppCollectionMenu.this.overridePendingTransition(
						R.anim.in_from_right1, R.anim.out_to_left1);
			} else if (msg.what == 23) {
				Intent intent = new Intent();
				intent.setClass(AppCollectionMenu.this, AppCollectionVideo.class);
				startActivity(intent);
				AppCollectionMenu.this.overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
				// The menu is finished after the new activity starts, so it leaves the back stack.
				AppCollectionMenu.this.finish();
			} else if (msg.what == 12) {
				Intent intent = new Intent();
				intent.setClass(AppCollectionMenu.this, AppContactList.class);
				startActivity(intent);
				// 实现左右切换的动画
				AppCollectionMenu.this
						.overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
				AppCollectionMenu.this.finish();
			} else if (msg.what == 11) {
				Intent intent = new Intent();
				intent.setClass(AppCollectionMenu.this, AppFriendList.class);
				startActivity(intent);
				// 实现左右切换的动画
				AppCollectionMenu.this
						.overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
				AppCollectionMenu.this.finish();
			}
		};

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera request is handled here.
		if (requestCode == VIDEO_CAPTURE) {
			if (resultCode == RESULT_OK) {
				Video videos = CommonFunctions.fileUriForVideo(mainActivity,
						data.getData());
				if (videos != null) {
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
					// Inserted at index 0, so each get(0) below refers to this new recording.
					VideoDownsNums.downloadList.add(0, videoInfos);
					UILApplication.onEvent("1012");
					Toast.makeText(mainActivity, "自拍文件存储成功！", Toast.LENGTH_LONG)
							.show();
					// Applies the recording with the same mode rules as a thumbnail tap, but posts
					// no message, so the menu stays open.
					if (Mode.LastEnterCollectionMenu == 0)
						LingGanData.setPhoneVideo(VideoDownsNums.downloadList
								.get(0));
					else if (Mode.LastEnterCollectionMenu == 12) {
						LingGanData.savePhoneList(Mode.ContactListName,
								VideoDownsNums.downloadList.get(0));
					} else if (Mode.LastEnterCollectionMenu == 11) {
						LingGanData.savePhoneList(Mode.ContactListName,
								VideoDownsNums.downloadList.get(0));
					}
				} else {
					Toast.makeText(mainActivity, "自拍文件读取失败！", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				// A cancelled or failed capture gets the same failure toast as an unreadable file.
				Toast.makeText(mainActivity, "自拍文件读取失败！", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	@Override
	protected void onResume() { 
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	} 
}
