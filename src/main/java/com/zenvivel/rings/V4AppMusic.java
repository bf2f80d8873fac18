/*
 * Shows a list of videos grouped into music categories and lets the user pick one. A background
 * thread fetches the categories, stores them in the shared MusicData.categories and attaches
 * cached movie data to videos of the current category. It then posts the first category's videos
 * to the main thread, where MSG_DATA fills the adapter and stops the spinner. requestSelect
 * records the video and, on a mobile network, waits for the prompt's confirm or cancel buttons.
 * selectVideo hands the video to SelectionManager and posts exit.
 */
package com.zenvivel.rings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvivel.rings.adapter.MusicAdapter;
import com.zenvivel.rings.data.MusicData;
import com.zenvivel.rings.data.SelectionManager;
import com.zenvivel.rings.model.MusicCategory;
import com.zenvivel.rings.model.VideoInfo;
import com.zenvivel.rings.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class V4AppMusic extends Activity {
	private RelativeLayout backLayout;
	private ImageView recommendImage;
	private ImageView musicImage;
	private ImageView movieImage;
	private ImageView comicImage;
	private ImageView cameraImage;
	ListView listView;
	View waitView;
	private final int MSG_START = 0;
	private final int MSG_DATA = 1;
	private final int MSG_ERROR = 2;
	private final int MSG_UPDATE = 3;
	/**
	 * Runs on the main thread: MSG_DATA fills the list and stops the spinner, MSG_ERROR only stops
	 * it with a toast, and MSG_UPDATE replaces the contents of an adapter already made by
	 * MSG_DATA.
	 */
	private Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA:
				if (adapter == null) {
					adapter = new MusicAdapter();
				}
				// The adapter is cleared first so a second MSG_DATA replaces the rows rather than
				// appending to them.
				if (!adapter.isEmpty()) {
					adapter.clear();
				}
				Bundle bundle0 = msg.getData();
				List<VideoInfo> list = bundle0
						.getParcelableArrayList("videoList");
				adapter.addAll(list);
				waitView.clearAnimation();
				waitView.setVisibility(View.GONE);
				// setSelection uses the index of the current category within MusicData.categories,
				// or 0 when it is not found.
				int position = findPositionById(UILApplication.currentCategory);
				listView.setAdapter(adapter);
				listView.setSelection(position);
				adapter.notifyDataSetChanged();
				break;
			case MSG_ERROR:
				waitView.clearAnimation();
				waitView.setVisibility(View.GONE);
				Toast.makeText(V4AppMusic.this, R.string.onload_failed, Toast.LENGTH_SHORT).show();
				break;
			case MSG_UPDATE:
				if (!adapter.isEmpty()) {
					adapter.clear();
				}
				Bundle bundle3 = msg.getData();
				List<VideoInfo> list1 = bundle3
						.getParcelableArrayList("videoList");
				adapter.addAll(list1);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			return false;
		}
	};
	/**
	 * Linear search by id that returns the first match's index, or 0 when no category has that id
	 * or the list is empty.
	 */
	private int findPositionById(int id) {
		for (int j = 0; j < MusicData.categories.size(); j++) {

			if (MusicData.categories.get(j).getId() == id) {
				return j;
			}
		}
		return 0;
	}
	Handler handler = new Handler(handlerCallback);
	MusicAdapter adapter;
	List<VideoInfo> videoList = new LinkedList<VideoInfo>();
	View footerView, noWifiTips;
	/**
	 * Video waiting on the mobile-network prompt; it is null after cancel or exit.
	 */
	VideoInfo selectedVideo;
	/**
	 * True from selectVideo until the posted exit runs clearSelection.
	 */
	boolean selected;
	private Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			List<MusicCategory> musicList = MusicManager
					.getMusicList(V4AppMusic.this);
			// A null or empty result leaves the categories unchanged and sends MSG_ERROR.
			if (musicList != null && musicList.size() > 0) {
				// The shared list is replaced in place only after a non-empty fetch, so readers of
				// MusicData.categories see the new categories.
				MusicData.categories.clear();
				MusicData.categories.addAll(musicList);
				for (MusicCategory category : musicList) {
					if (category != null) {
						List<VideoInfo> videoList = category.getVideoList();
						for (VideoInfo info : videoList) {
							// Each video is tagged with its category id; only videos of the
							// current category get cached movie data, and a null result leaves mg
							// unchanged.
							info.catrgoryId = category.getId();
							Log.d("bobowa", info.catrgoryId + "");
							if (info.catrgoryId == UILApplication.currentCategory) {
								VideoUrl data = MovieManager.loadMovie(
										UILApplication.cacheKey, info.videoId);
								if (data != null) {
									info.mg = data;
								}
							}
						}
					}
				}
				Bundle bundle0 = new Bundle();
				// Only the first category's videos go to the list.
				List<VideoInfo> moviesList = musicList.get(0).getVideoList();
				bundle0.putParcelableArrayList("videoList",
						(ArrayList<? extends Parcelable>) moviesList);
				Message message0 = new Message();
				message0.setData(bundle0);
				message0.what = MSG_DATA;
				// The result goes through the handler so the adapter and views change on the main
				// thread.
				handler.sendMessage(message0);
			} else {
				handler.sendEmptyMessage(MSG_ERROR);
			}
		}
	};
	Runnable finishSelectRunnable = new Runnable() {
		@Override
		public void run() {
			exit();
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.music_back:
				exit();
				break;
			// Cancel hides the prompt and discards the pending video, and confirm hides it and
			// selects the stored one.
			case R.id.no_wifi_cancel:
				noWifiTips.setVisibility(View.INVISIBLE);
				clearSelection();
				break;
			case R.id.no_wifi_confirm:
				noWifiTips.setVisibility(View.INVISIBLE);
				selectVideo(selectedVideo);
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.v4_music_select);

		initViews();

		// Categories load on a background thread while the spinner started in initViews turns.
		new Thread(loadRunnable).start();
		noWifiTips = findViewById(R.id.no_wifi_tips);
		noWifiTips.setOnClickListener(clickListener);
		findViewById(R.id.no_wifi_cancel).setOnClickListener(clickListener);
		findViewById(R.id.no_wifi_confirm).setOnClickListener(clickListener);
	}

	/**
	 * 选择当前要设置的视频
	 * 
	 * @param videoInfo
	 *            选中的视频信息
	 */
	final void selectVideo(VideoInfo videoInfo) {
		// exit is posted, so the activity finishes after the current event completes.
		SelectionManager.select(videoInfo);
		handler.post(finishSelectRunnable);
		selected = true;
	}

	final void clearSelection() {
		selectedVideo = null;
		selected = false;
	}

	/**
	 * 打开摄像界面以合成视频封面
	 * 
	 * @param info
	 *            包含视频录制必须的信息
	 */
	public void openCamera(VideoInfo info) {
		// Sends the video to AppCamera as an extra, clears queued messages and finishes this
		// screen.
		Intent intent = new Intent(this, AppCamera.class);
		intent.putExtra("VideoInfo", info);
		startActivity(intent);
		this.overridePendingTransition(R.anim.in1, R.anim.in2);
		handler.removeCallbacksAndMessages(null);
		finish();
	}

	/**
	 * 执行网络状态检测
	 * 
	 * @param videoInfo
	 *            预设置的壁纸视频内容
	 */
	public void requestSelect(VideoInfo videoInfo) {
		selectedVideo = videoInfo;
		// On a mobile network the prompt is shown and selection waits for its buttons; otherwise
		// the video is selected at once.
		boolean netWorkOK = new NetworkUtil().isMobileNetwork(UILApplication.context);
		if (netWorkOK) {
			noWifiTips.setVisibility(View.VISIBLE);
		} else {
			selectVideo(videoInfo);
		}
	}

	/**
	 * 当前用户是否已选视频
	 * 
	 * @return true 已选择 默认为false
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 返回已选的视频文件
	 * 
	 * @return 已选视频的信息视频文件
	 */
	public VideoInfo getSelectedVideo() {
		return selectedVideo;
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			result = true;
		}
		return result;
	}

	/**
	 * 关闭列表界面并清理相关资源
	 */
	final void exit() {
		clearSelection();
		finish();
		overridePendingTransition(R.anim.out1, R.anim.out2);
	}

	protected void onDestroy() {
		// Removes a posted exit or an undelivered load result so none runs after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * create and initiate views
	 */
	private void initViews() {
		recommendImage = (ImageView) findViewById(R.id.music_top_recommend_img);
		musicImage = (ImageView) findViewById(R.id.music_top_music_img);
		movieImage = (ImageView) findViewById(R.id.music_top_movie_img);
		comicImage = (ImageView) findViewById(R.id.music_top_comic_img);
		cameraImage = (ImageView) findViewById(R.id.music_camera_img);
		backLayout = (RelativeLayout) findViewById(R.id.music_back);
		listView = (ListView) findViewById(R.id.music_top_listview);
		cameraImage.setOnClickListener(clickListener);
		recommendImage.setOnClickListener(clickListener);
		musicImage.setOnClickListener(clickListener);
		movieImage.setOnClickListener(clickListener);
		comicImage.setOnClickListener(clickListener);
		backLayout.setOnClickListener(clickListener);
		waitView = findViewById(R.id.wait_ani);
		// The spinner turns about its centre with no end, since -1 is infinite repeat, until
		// MSG_DATA or MSG_ERROR clears it.
		RotateAnimation animation = new RotateAnimation(0, 359,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(-1);
		animation.setInterpolator(new LinearInterpolator());
		waitView.startAnimation(animation);
	}

}
