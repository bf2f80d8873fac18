/*
 * Lists AppConfig.collectionVideos and applies the chosen video as the default in mode 0, or as
 * the video for AppState.target in any other mode. applySelectedVideo applies a cached video at
 * once. For an uncached video it starts the download and records the video's id in the static
 * pendingPosition. checkPendingDownload applies that pending video once DownloadCache reports a
 * finished download with an empty message, then reports to refreshHandler. A Timer started in
 * onCreate runs CollectionVideoPollTask every 200 ms until onDestroy cancels it.
 */
package com.velrario.app.linggan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velrario.app.linggan.adapter.CollectionAdapter2;
import com.velrario.app.linggan.config.AppConfig;
import com.velrario.app.linggan.config.AppState;
import com.velrario.app.linggan.config.DownloadCache;
import com.velrario.app.linggan.model.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zenvivel.rings.R;

import java.util.Timer;

public class AppCollectionVideo extends Activity {

	/**
	 * Video being applied; applySelectedVideo dereferences it without a null check, so it must be
	 * set before that call.
	 */
	public VideoInfo currentVideo;

	private ListView listView;
	CollectionAdapter2 adapter;
	public int selectedIndex = 0;
	public int lastPosition;
	private View emptyTips;

	protected static final int MSG_REFRESH_LIST = 3;
	/**
	 * Sent to refreshHandler by checkPendingDownload once a pending download has been applied.
	 */
	protected static final int MSG_SAVE_DONE = 2;

	protected Handler refreshHandler = new CollectionVideoRefreshHandler(this);

	protected static final int POLL_INTERVAL_MS = 200;
	/**
	 * Static, so it is shared by every instance. It holds the id of the video awaiting download.
	 * Any negative value, such as -10000, means nothing is pending, so an id below zero is never
	 * treated as pending.
	 */
	public static int pendingPosition = -10000;
	protected static final int DELAY_MS = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView, so it comes before the
		// layout is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.app_collection_view_video);
		// Any exception during setup is only printed, which can leave listView, adapter and
		// pollTimer unset.
		try {
			listView = (ListView) findViewById(R.id.collection_list);

			listView.setOnItemClickListener(new CollectionVideoItemClickListener(this));
			adapter = new CollectionAdapter2(this, AppConfig.collectionVideos);
			emptyTips = findViewById(R.id.collection_no_content_tips);
			// The empty hint is chosen once, from the list's state at creation.
			if (AppConfig.collectionVideos.isEmpty()) {
				emptyTips.setVisibility(View.VISIBLE);
			} else {
				emptyTips.setVisibility(View.GONE);
			}
			RelativeLayout moreVideoItem = (RelativeLayout) findViewById(R.id.collection_returnbg);
			moreVideoItem.setOnClickListener(new CollectionVideoReturnClickListener(this));
			listView.setAdapter(adapter);

			pollTimer = new Timer();
			// The first run comes after 200 ms and repeats every 200 ms on the Timer's own thread.
			pollTimer.schedule(new CollectionVideoPollTask(this), POLL_INTERVAL_MS, POLL_INTERVAL_MS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Timer pollTimer;

	@SuppressLint("HandlerLeak")
	public Handler pollHandler = new CollectionVideoPollHandler(this);

	/**
	 * Applies the pending video once its download has finished.
	 */
	public void checkPendingDownload() {
		// Needs both the pending marker and the video. Mode 0 watches the default download flags,
		// and every other mode watches the target flags.
		if (pendingPosition >= 0 && currentVideo != null) {
			if (AppState.mode == 0) {
				// A download counts as successful only when its finished flag is set and its
				// message is non-null and empty. A null or non-empty message leaves the video
				// pending.
				if (DownloadCache.defaultFinished
						&& DownloadCache.defaultMessage != null
						&& DownloadCache.defaultMessage.length() == 0) {
					VideoInfo videoInfo = DownloadCache
							.findCached(currentVideo);
					if (videoInfo != null) {
						currentVideo.setChecksum(videoInfo.getChecksum());
						currentVideo.setImagePath(videoInfo.getImagePath());
					}
					// The marker is reset and the finished flag cleared before the video is
					// applied, so one completion is acted on only once.
					pendingPosition = -10000;
					DownloadCache.defaultFinished = false;
					refreshHandler.sendEmptyMessage(MSG_SAVE_DONE);

					AppConfig.setDefaultVideo(currentVideo);
				}
			} else if (DownloadCache.targetFinished
					&& DownloadCache.targetMessage != null
					&& DownloadCache.targetMessage.length() == 0) {
				VideoInfo videoInfo = DownloadCache
						.findCached(currentVideo);
				if (videoInfo != null) {
					currentVideo.setChecksum(videoInfo.getChecksum());
					currentVideo.setImagePath(videoInfo.getImagePath());
				}
				pendingPosition = -10000;
				DownloadCache.targetFinished = false;
				refreshHandler
						.sendEmptyMessage(MSG_SAVE_DONE);
				AppConfig.setTargetVideo(AppState.target, currentVideo);
			}
			// Sent on every call while a video was pending, whether or not it was applied in this
			// call.
			pollHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Works on currentVideo rather than the parameter. If the video is cached, its cached checksum
	 * and image path are copied in, it is applied, and message 0 goes to refreshHandler. Otherwise
	 * the download is started and queued, and the cache is checked once more. Example: in mode 0,
	 * an uncached video with id 42 that is still missing after the re-check leaves pendingPosition
	 * at 42 for checkPendingDownload.
	 */
	protected void applySelectedVideo(VideoInfo videoInfo) {
		if (AppState.mode == 0) {
			if (DownloadCache.isCached(currentVideo.getVideoUrl(),
					currentVideo.getVideoId())) {
				VideoInfo vi = DownloadCache.findCached(currentVideo);
				if (vi != null) {
					currentVideo.setChecksum(vi.getChecksum());
					currentVideo.setImagePath(vi.getImagePath());
				}
				AppConfig.setDefaultVideo(currentVideo);
				refreshHandler.sendEmptyMessage(0);
			} else {
				DownloadCache.startDownload(currentVideo.getVideoUrl());
				DownloadCache.enqueue(currentVideo);
				// The re-check right after starting covers a download that is already available;
				// this path applies the video without messaging refreshHandler.
				if (DownloadCache.isCached(currentVideo.getVideoUrl(),
						currentVideo.getVideoId())) {
					VideoInfo vi = DownloadCache
							.findCached(currentVideo);
					if (vi != null) {
						currentVideo.setChecksum(vi.getChecksum());
						currentVideo.setImagePath(vi.getImagePath());
					}
					AppConfig.setDefaultVideo(currentVideo);
				} else {
					pendingPosition = currentVideo.getVideoId();
				}
			}
		} else if (DownloadCache.isCached(
				currentVideo.getVideoUrl(), currentVideo.getVideoId())) {
			VideoInfo vi = DownloadCache.findCached(currentVideo);
			if (vi != null) {
				currentVideo.setChecksum(vi.getChecksum());
				currentVideo.setImagePath(vi.getImagePath());
			}
			AppConfig.setTargetVideo(AppState.target, currentVideo);
			refreshHandler.sendEmptyMessage(0);
		} else {
			DownloadCache.startTargetDownload(
					currentVideo.getVideoUrl(),
					AppState.target);
			DownloadCache.enqueue(currentVideo);
			if (DownloadCache.isCached(
					currentVideo.getVideoUrl(),
					currentVideo.getVideoId())) {
				VideoInfo vi = DownloadCache
						.findCached(currentVideo);
				if (vi != null) {
					currentVideo.setChecksum(vi.getChecksum());
					currentVideo.setImagePath(vi.getImagePath());
				}
				AppConfig.setTargetVideo(AppState.target, currentVideo);
			} else {
				pendingPosition = currentVideo.getVideoId();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// Stops ImageLoader's pending work when the screen leaves the foreground.
		ImageLoader.getInstance().stop();
		System.gc();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public Handler updateHandler = new CollectionVideoUpdateHandler(this);
	public String currentPath = "";

	@SuppressLint("HandlerLeak")
	public Handler closeHandler = new CollectionVideoCloseHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			refreshHandler.sendEmptyMessage(0);
			return true;
		}
		// Back is consumed and only sends message 0 to refreshHandler; other keys get default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		System.gc();
		// Cancelling the timer stops the polling task from firing after the activity is destroyed.
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		super.onDestroy();
	}
}
