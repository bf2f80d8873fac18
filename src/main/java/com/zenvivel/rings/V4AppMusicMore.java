/*
 * Lists the videos of one category from MusicData.categories, chosen by the "position" extra, with
 * a loading footer under the rows. When scrolling stops with the footer in view, a background
 * thread fetches the category's videos from the server. It appends the new ones to the category
 * and the adapter, then posts MSG_INIT so the main thread refreshes the list. When there is no
 * network, the footer shows a no-connection message instead. Selection follows a prompt flow:
 * requestSelect, the prompt buttons, then selectVideo, which posts exit.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.adapter.MusicMoreAdapter;
import com.zenvivel.rings.data.MusicData;
import com.zenvivel.rings.data.SelectionManager;
import com.zenvivel.rings.model.MusicCategory;
import com.zenvivel.rings.model.VideoInfo;
import com.zenvivel.rings.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class V4AppMusicMore extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	ListView listView;
	private LayoutInflater inflater;
	MusicMoreAdapter adapter;
	View footerView;
	private View noWifiTips;
	private final int MSG_INIT = 0;
	/**
	 * MSG_INIT only refreshes the adapter on the main thread after a background load.
	 */
	private Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			return false;
		}
	};
	Handler handler = new Handler(handlerCallback);
	VideoInfo selectedVideo;
	boolean selected;
	Runnable selectRunnable = new Runnable() {
		@Override
		public void run() {
			exit();
		}
	};

	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.v4_music_more);
		findViewById(R.id.return_bg).setOnClickListener(this);
		// get pagetitle
		TextView titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.listview);
		// Index into MusicData.categories, which defaults to 0 when the extra is missing.
		categoryPosition = getIntent().getIntExtra("position", 0);
		MusicCategory category = MusicData.categories.get(categoryPosition);
		if (category != null) {
			inflater = LayoutInflater.from(this);
			footerView = inflater.inflate(R.layout.footer_more, null);
			titleView.setText(category.getTitle());
			adapter = new MusicMoreAdapter();
			// The adapter gets the result of clone() on the category's list rather than the list
			// itself, and later loads add to both through addAll and addMovieInfo.
			List<VideoInfo> moreList = (List<VideoInfo>) category.getVideoList()
					.clone();
			adapter.setData(this, moreList);
			// getCount includes the footer, so reaching the bottom means the footer is the last
			// visible row.
			listView.addFooterView(footerView);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(this);
		}
		noWifiTips = findViewById(R.id.no_wifi_tips);
		noWifiTips.setOnClickListener(this);
		findViewById(R.id.no_wifi_cancel).setOnClickListener(this);
		findViewById(R.id.no_wifi_confirm).setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_bg:
			exit();
			break;
		case R.id.no_wifi_cancel:
			noWifiTips.setVisibility(View.INVISIBLE);
			clearSelection();
			break;
		case R.id.no_wifi_confirm:
			noWifiTips.setVisibility(View.INVISIBLE);
			// Confirm selects the video that requestSelect stored.
			selectVideo(selectedVideo);
			break;
		default:
			break;
		}
	}

	private void clearSelection() {
		selectedVideo = null;
		selected = false;
	}

	/**
	 * 关闭列表界面并清理相关资源
	 */
	private void exit() {
		clearSelection();
		finish();
		overridePendingTransition(R.anim.out1, R.anim.out2);
	}

	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			result = true;
		}
		return result;
	}

	public void requestSelect(VideoInfo videoInfo) {
		selectedVideo = videoInfo;
		// On a mobile network the prompt is shown and selection waits for confirm or cancel;
		// otherwise the video is selected at once.
		boolean netWorkOK = new NetworkUtil().isMobileNetwork(UILApplication.context);
		if (netWorkOK) {
			noWifiTips.setVisibility(View.VISIBLE);
		} else {
			selectVideo(videoInfo);
		}
	}

	/**
	 * 选择当前要设置的视频
	 * 
	 * @param videoInfo
	 *            选中的视频信息
	 */
	private void selectVideo(VideoInfo videoInfo) {
		SelectionManager.select(videoInfo);
		// exit is posted to run after the current event, so selected stays true only until then.
		handler.post(selectRunnable);
		selected = true;
	}

	public boolean isSelected() {
		return selected;
	}

	public VideoInfo getSelectedVideo() {
		return selectedVideo;
	}

	public void openCamera(VideoInfo videoInfo) {
		Intent intent = new Intent(this, AppCamera.class);
		intent.putExtra("VideoInfo", videoInfo);
		startActivity(intent);
		overridePendingTransition(R.anim.in1, R.anim.in2);
		handler.removeCallbacksAndMessages(null);
		finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// do nothing
	}

	private static final int STATE_LOADING = 1;
	private static final int STATE_ERROR = 2;
	/**
	 * The load thread sets and clears this flag, and it is checked before a new load starts, so
	 * scrolling to the bottom again does not start a second load while one runs.
	 */
	boolean loadingMore = false;
	int categoryPosition = 0;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到最后一页
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Loads only when scrolling stops with the last row, the footer, on screen.
			if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
				MusicCategory category = MusicData.categories.get(categoryPosition);
				if (category != null && !loadingMore) {
					Log.d("bobowa", "/getServer();" + category.getId());
					NetworkUtil util = new NetworkUtil();
					if (util.isNetworkAvailable(UILApplication.context)) {
						TextView v4_no_wang = (TextView) footerView
								.findViewById(R.id.v4_no_wang);
						// The footer text saved in the tag by an earlier offline attempt is
						// restored before loading.
						if (v4_no_wang.getTag() != null) {
							v4_no_wang.setText((CharSequence) v4_no_wang.getTag());
						}
						footerView.findViewById(R.id.ProgressBar02).setVisibility(View.VISIBLE);
						loadVideos();
					} else {
						Toast.makeText(UILApplication.context,
								getResources().getString(R.string.toast_no_net),
								Toast.LENGTH_SHORT).show();
						TextView v4_no_wang = (TextView) footerView
								.findViewById(R.id.v4_no_wang);
						// The original footer text is saved only once, so repeated offline
						// attempts do not overwrite it with the no-connection message.
						if (v4_no_wang.getTag() == null) {
							v4_no_wang.setTag(v4_no_wang.getText());
						}
						v4_no_wang.setText(getResources().getString(
								R.string.common_no_connect));
						ProgressBar pb = (ProgressBar) footerView
								.findViewById(R.id.ProgressBar02);
						pb.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void loadVideos() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				MusicCategory category = MusicData.categories
						.get(categoryPosition);
				if (category != null && !loadingMore) {
					loadingMore = true;
					// Fetches the category's videos from the server on this thread, then stores
					// them with setMovieList.
					List<VideoInfo> videoInfos = MovieManager.getServer(
							category).getVideoList();
					List<VideoInfo> listVideos = new ArrayList<VideoInfo>();
					Log.d("bobowa",
							category.getId() + " s" + videoInfos.size() + "");
					category.setMovieList(videoInfos);
					for (int i = 0; i < videoInfos.size(); i++) {
						VideoInfo info = videoInfos.get(i);
						Log.d("bobowa", "" + info.videoName);
						info.categoryName = category.getTitle();
						info.setCatrgoryId(category.getId());
						// Each video is first tagged with the category title and id. Videos not
						// already in the category's list then get their image from MovieManager,
						// are saved with the cache key and are collected for appending.
						if (!category.getVideoList().contains(info)) {
							info.mg = MovieManager.getMovie(info.imageId);
							MovieManager.saveMusic(info, UILApplication.cacheKey);
							listVideos.add(info);
						}
					}
					category.addMovieInfo(listVideos);
					// New videos go to both the category and the adapter, and MSG_INIT then
					// refreshes the list on the main thread.
					adapter.addAll(listVideos);
					loadingMore = false;
				}
				// This is sent even when no load ran, so the list is refreshed again.
				handler.sendEmptyMessage(MSG_INIT);
			}
		}).start();
	}
}
