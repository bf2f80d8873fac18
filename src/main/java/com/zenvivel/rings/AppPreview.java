package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.constant.VideoServerNums;
import com.zenvivel.rings.entity.DownloadFile;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.CommonFunctions;
import com.umeng.analytics.MobclickAgent;

/**
 * Plays one video ("VideoInfo") and applies it: as the default ring (downloaded first when it is
 * not local), to friends (AppFriendRingForSet) or contacts (AppContactListVideo), to the
 * collection; praise, share, download and the next video of the list it came from ("from",
 * "menuSelectIndex", as LingGanData.getNext counts them).
 * The screens it opens report back through uIHandler: 1001 the contacts closed unsaved, 10000
 * friend rings saved.
 */
public class AppPreview extends Activity implements View.OnClickListener {
	public static AppPreview appPreview;
	private static final int MSG_POLL = 1, MSG_CONTACTS_CLOSED = 1001, MSG_FRIENDS_SAVED = 10000;

	private VideoInfos info;
	private VideoInfos loading;
	private int from, menuSelectIndex;
	private VideoView videoView;
	private TextView name, author, counts, collect, setButton;
	private ProgressBar progress;

	@SuppressLint("HandlerLeak")
	public Handler uIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_POLL:
				poll();
				break;
			case MSG_FRIENDS_SAVED:
				// the friend screens record the choice; a video that is not local is fetched here
				if (VideoDownsNums.startSetFriendVideo && info.getVideoName().equals(VideoDownsNums.lastSetFriendVideo)) {
					download();
				}
				refresh();
				break;
			case MSG_CONTACTS_CLOSED:
				refresh();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_preview);
		appPreview = this;
		Bundle extras = getIntent().getExtras();
		info = (VideoInfos) extras.get("VideoInfo");
		from = extras.get("from") == null ? 0 : (Integer) extras.get("from");
		menuSelectIndex = extras.getInt("menuSelectIndex", 0);
		videoView = (VideoView) findViewById(R.id.preview_video);
		name = (TextView) findViewById(R.id.preview_name);
		author = (TextView) findViewById(R.id.preview_author);
		counts = (TextView) findViewById(R.id.preview_counts);
		collect = (TextView) findViewById(R.id.preview_collect);
		setButton = (TextView) findViewById(R.id.preview_set);
		progress = (ProgressBar) findViewById(R.id.preview_progress);
		int[] buttons = { R.id.preview_close, R.id.preview_praise, R.id.preview_collect, R.id.preview_share,
				R.id.preview_download, R.id.preview_next, R.id.preview_set, R.id.preview_friend, R.id.preview_contacts };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		show(info);
	}

	private void show(VideoInfos video) {
		info = video;
		name.setText(info.getVideoName());
		author.setText(info.getVideoAuthor());
		videoView.setVideoURI(Uri.parse(CommonFunctions.getPlayUrl(info)));
		videoView.start();
		refresh();
	}

	/** Counts, the collected mark and the set mark of the shown video. */
	private void refresh() {
		counts.setText(getString(R.string.preview_counts, info.getPraiseNum(), info.getLoadNum(), info.getShareNum()));
		collect.setText(LingGanData.collectionList.contains(info) ? R.string.preview_collected : R.string.preview_collect);
		setButton.setText(LingGanData.isDefaultRing(info) ? R.string.preview_is_ring : R.string.preview_set);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preview_close:
			back();
			break;
		case R.id.preview_praise:
			if (VideoServerNums.canVideoNums(info.getId(), 1)) {
				info.setPraiseNum(info.getPraiseNum() + 1);
				VideoServerNums.saveVideoNums(info.getId(), info.getPraiseNum(), 1);
				LingGanData.countPraise(info.getId());
				refresh();
			}
			break;
		case R.id.preview_collect:
			toast(LingGanData.addCollectionList(info) ? R.string.preview_collect_done : R.string.preview_collected);
			refresh();
			break;
		case R.id.preview_share:
			share();
			break;
		case R.id.preview_download:
			if (isLocal()) {
				toast(R.string.preview_downloaded);
			} else {
				download();
			}
			break;
		case R.id.preview_next:
			VideoInfos next = nextVideo();
			if (next != null) {
				show(next);
			}
			break;
		case R.id.preview_set:
			setDefault();
			break;
		case R.id.preview_friend:
			startActivity(new Intent(this, AppFriendRingForSet.class).putExtra("VideoInfo", info));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.preview_contacts:
			startActivity(new Intent(this, AppContactListVideo.class).putExtra("VideoInfo", info));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
	}

	private VideoInfos nextVideo() {
		try {
			return LingGanData.getNext(info, from, menuSelectIndex);
		} catch (RuntimeException e) {
			// the list it came from is empty or gone
			return null;
		}
	}

	/** A DIY clip or a finished download whose file is still there. */
	private boolean isLocal() {
		return info.getType() == VideoInfos.TYPE_DIY || VideoDownsNums.haveSameVideo(info.getVideoName(), info.getId());
	}

	private void setDefault() {
		if (isLocal()) {
			VideoInfos local = VideoDownsNums.haveVideo(info);
			if (local != null) {
				info.setLocalUrl(local.getLocalUrl());
				info.setLocalBitPath(local.getLocalBitPath());
			}
			LingGanData.setPhoneVideo(info);
			toast(R.string.common_has_set_tips);
			refresh();
		} else {
			// VideoDownsNums applies the ring when the download is saved
			VideoDownsNums.setLastSetdefaultVideo(info.getVideoName());
			download();
		}
	}

	private void download() {
		VideoDownsNums.addLoadVideo(info);
		loading = info;
		LingGanData.onLoadSetId = info.getId();
		progress.setVisibility(View.VISIBLE);
		uIHandler.sendEmptyMessage(MSG_POLL);
	}

	/** Follows a running download every 500 ms until it is saved, then reports what it applied. */
	private void poll() {
		DownloadFile file = loading.getDownloads();
		if (file != null && file.getNetFileSize() > 0) {
			progress.setMax((int) file.getNetFileSize());
			progress.setProgress((int) file.localTempFileSize());
		}
		if (!VideoDownsNums.finishLoad(loading)) {
			uIHandler.sendEmptyMessageDelayed(MSG_POLL, 500);
			return;
		}
		LingGanData.onLoadSetId = -10000;
		progress.setVisibility(View.GONE);
		if (VideoDownsNums.defaultVideoFinish()) {
			VideoDownsNums.startSetDefaultVideo = false;
			toast(R.string.common_has_set_tips);
		} else if (VideoDownsNums.friendVideoFinish()) {
			VideoDownsNums.startSetFriendVideo = false;
			toast(R.string.common_has_set_tips);
		} else {
			toast(R.string.preview_downloaded);
		}
		refresh();
	}

	private void share() {
		info.setShareNum(info.getShareNum() + 1);
		final int id = info.getId();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpReceiver.getInstance().countShare(id, 1, LingGanData.playerId, LingGanData.chanels, LingGanData.versionName);
			}
		}).start();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, info.getVideoName() + " " + info.getNetUrl());
		startActivity(Intent.createChooser(send, getString(R.string.preview_share)));
		refresh();
	}

	private void toast(int text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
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
		videoView.start();
		refresh();
	}

	@Override
	protected void onPause() {
		videoView.pause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		uIHandler.removeCallbacksAndMessages(null);
		if (appPreview == this) {
			appPreview = null;
		}
		super.onDestroy();
	}
}
