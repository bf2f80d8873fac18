/*
 * Trims a video given by path: it reads the video's duration, fills a horizontal strip with frame
 * thumbnails, and turns two draggable handles plus the strip's scroll offset into a clip start and
 * length. getClipRange converts handle position and scroll offset into start and end seconds. The
 * touch handlers use those seconds to seek the VideoView, and saveClip passes them to VideoCutter.
 * Playback loops inside the clip: togglePlay starts a polling thread that posts MSG_PLAY once the
 * position passes the clip end, and the handler seeks back and restarts. The
 * MediaMetadataRetriever opened in loadVideoMetadata is shared with the thumbnail thread, which
 * releases it when done.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenvivel.rings.util.DisplayUtil;
import com.zenvivel.rings.util.VideoCutter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

public class AppVideoEditor extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	protected static final int DEFAULT_STATE = 0;
	protected Bitmap thumbnail;
	protected ImageView thumbnailView;
	private HorizontalScrollView scrollView;
	LinearLayout thumbnailContainer;
	VideoView videoView;
	private View rightShadow, leftShadow;
	View leftPoint, rightPoint;
	/**
	 * Raw x of the first touch on each handle; each move event compares the new x against it to
	 * get the shift applied to the handle.
	 */
	private float rightDownX, rightMoveX, leftDownX, leftMoveX;
	TextView timeView;
	MediaMetadataRetriever retriever;
	/**
	 * Whole seconds, because loadVideoMetadata divides the millisecond duration with integer
	 * division.
	 */
	float videoDuration;
	/**
	 * Clip length in seconds; it stays 0 until a handle is dragged and updateClipLength sets it.
	 */
	float clipLength;
	private int screenWidth;

	private int segmentCount;
	private int contentWidth;
	private ImageView playButton;
	private final int MSG_TIME = 1;
	private final int MSG_PROGRESS = 2;
	private final int MSG_PLAY = 3;
	String moviePath;
	/**
	 * 时间轴的宽度，恒定为控制点之间的宽度
	 */
	int trackWidth;

	/**
	 * Horizontal scroll offset of the thumbnail strip, copied from the scroll view only when a
	 * drag on the strip ends.
	 */
	private int scrollX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_video_editor);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// If dpToPx(this, 20) gives 60 on a 1080-pixel-wide screen, trackWidth is 1080 - 2 * 60 =
		// 960, the span used to turn handle positions into seconds.
		trackWidth = screenWidth - DisplayUtil.dpToPx(this, 20) * 2;
		contentWidth = screenWidth - DisplayUtil.dpToPx(this, 11) * 2;
		moviePath = getIntent().getStringExtra("movie_path");// 获取选中视频文件完整路径
		thumbnailContainer = (LinearLayout) findViewById(R.id.img_content);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.editor_time);
		scrollView = (HorizontalScrollView) findViewById(R.id.hsv);
		scrollView.setOnTouchListener(this);
		videoView = (VideoView) findViewById(R.id.vv);
		rightShadow = findViewById(R.id.r_shadow);
		leftShadow = findViewById(R.id.l_shadow);
		rightPoint = findViewById(R.id.r_point);
		rightPoint.setOnTouchListener(this);
		leftPoint = findViewById(R.id.l_point);
		leftPoint.setOnTouchListener(this);
		playButton = (ImageView) findViewById(R.id.play);
		playButton.setOnClickListener(this);
		videoView.setOnClickListener(this);
		// Without a path, no video or metadata is loaded and videoDuration stays 0.
		if (moviePath != null) {
			videoView.setVideoURI(Uri.parse(moviePath));
			videoView.requestFocus();
			loadVideoMetadata();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// MSG_PLAY after half a second seeks to the clip start and starts playback through
		// togglePlay.
		handler.sendEmptyMessageDelayed(MSG_PLAY, 500);
		MobclickAgent.onResume(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			openPreview();
			break;
		case R.id.save:
			saveClip();
			break;
		case R.id.vv:
			togglePlay();
			break;
		case R.id.play:
			togglePlay();
			break;
		default:
			break;
		}
	}

	private void togglePlay() {
		if (videoView.isPlaying()) {
			videoView.pause();
			playButton.setImageResource(R.drawable.v4_icon_play);
		} else {

			videoView.start();
			playButton.setImageResource(R.drawable.v4_icon_pause);
			// Clip end in milliseconds, fixed when playback starts, so the polling thread does not
			// see handles that are moved later.
			final float endMs = getClipRange()[1] * 1000;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls until the video stops or its position passes the end, then hands
					// control to the main thread through MSG_PLAY, which rewinds to the clip
					// start.
					while (videoView.isPlaying()) {
						if (videoView.getCurrentPosition() > endMs) {
							handler.sendEmptyMessage(MSG_PLAY);
							break;
						}
					}
				}
			}).start();

		}
	}

	private void openPreview() {
		Intent intent = new Intent(AppVideoEditor.this, AppMoviePreview.class);
		intent.putExtra("movie_path", moviePath);// 获取选中视频文件完整路径
		startActivity(intent);
		finish();
		this.overridePendingTransition(R.anim.out1, R.anim.out2);
		// Drops a queued MSG_PLAY so it cannot run after the activity finishes.
		handler.removeCallbacksAndMessages(null);
	}

	private void saveClip() {
		float[] values = getClipRange();
		// Clips shorter than 10 seconds are refused with a toast. clipLength is 0 until a handle
		// has moved, and a 30-second video lets the handles set 5 to 30 seconds, so part of that
		// range is refused.
		if (clipLength >= 10) {
			File file = new File(moviePath);
			// The cut is written as Edit_ plus the source file name under DCIM/Camera on external
			// storage, so cutting the same source again targets the same file.
			File outFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/Edit_" + file.getName());
			try {
				VideoCutter.cut(moviePath, values[0], values[1], outFile);
			} catch (IOException e) {
				// An IOException is printed, and the preview is not opened.
				e.printStackTrace();
				return;
			}
			// The preview opens with the new file instead of the source only after a successful
			// cut.
			Intent intent = new Intent(AppVideoEditor.this, AppMoviePreview.class);
			intent.putExtra("movie_path", outFile.getAbsolutePath());
			startActivity(intent);
			finish();
			this.overridePendingTransition(R.anim.out1, R.anim.out2);
		} else
			Toast.makeText(AppVideoEditor.this,
					getResources().getText(R.string.cut_time_error), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 计算裁剪片段的起止时间
	 * 
	 * @return 起始秒数与结束秒数
	 */
	final float[] getClipRange() {
		// Seconds covered by trackWidth: the whole video when it is shorter than 60 seconds,
		// otherwise 60 seconds, with the rest reached by scrolling.
		float range = videoDuration >= 60 ? 60 : videoDuration;
		// Example: a 120-second video has range 60. With scrollX 480, the left handle at x 0 and
		// trackWidth 960, the start is 60 * 480 / 960 = 30 seconds, and a clipLength of 15 makes
		// the end 45.
		float start = range * ((scrollX + leftPoint.getX()) / trackWidth);
		float end = start + clipLength;
		Log.d("bobowa", "startTime＝" + start);
		Log.d("bobowa", "endTime＝" + end);
		return new float[] { start, end };
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back returns to the preview with the unedited path; other keys return false without
		// calling super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			openPreview();
			result = true;
		}
		return result;
	}

	// 记录左右游标的位移情况
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.hsv) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Touching the strip pauses playback so the new start can be sought when the
				// finger lifts.
				if (videoView.isPlaying()) {
					videoView.pause();
					playButton.setImageResource(R.drawable.v4_icon_play);
				}
				return true;
			case MotionEvent.ACTION_UP:
				// The offset is read only here, so getClipRange sees the new scroll position once
				// the drag ends.
				scrollX = v.getScrollX();
				float[] startPoints = getClipRange();

				videoView.seekTo((int) (startPoints[0] * 1000));
				return true;
			default:
				break;
			}
		}

		if (v.getId() == R.id.r_point) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				rightDownX = event.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				rightMoveX = event.getX();
				// Positive when the finger moved left, and the handle is shifted by minus this
				// amount.
				float xMove = rightDownX - rightMoveX;
				// The right handle stops at contentWidth minus 18 dp and may not come within
				// trackWidth/6 of the left handle; a move that would cross that gap leaves it
				// where it is.
				if (v.getX() - xMove > contentWidth - DisplayUtil.dpToPx(this, 18)) {
					v.setX(contentWidth - DisplayUtil.dpToPx(this, 18));
				} else {
					if (v.getX() - xMove < leftPoint.getX() + trackWidth / 6) {
						v.setX(v.getX());
					} else {
						v.setX(v.getX() - xMove);
					}
				}
				// The right shadow covers the strip from the handle to the right edge, so it
				// narrows as the handle moves right.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(contentWidth
						- (int) v.getX() - DisplayUtil.dpToPx(this, 18),
						rightShadow.getHeight());
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
				rightShadow.setLayoutParams(lp);
				updateClipLength();
				return true;
			case MotionEvent.ACTION_UP:
				float[] endPoints = getClipRange();
				// Releasing the right handle seeks to the clip end.
				videoView.seekTo((int) (endPoints[1] * 1000));
				handler.sendEmptyMessageDelayed(1, 1000);
				return true;
			default:
				break;
			}

		}
		if (v.getId() == R.id.l_point) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				leftDownX = event.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				leftMoveX = event.getX();
				float xMove1 = leftDownX - leftMoveX;
				// The left handle stops at 0 and may not come within trackWidth/6 of the right
				// handle.
				if (v.getX() - xMove1 < 0) {
					v.setX(0);
				} else {
					if (v.getX() - xMove1 > rightPoint.getX() - trackWidth / 6) {
						v.setX(v.getX());
					} else {
						v.setX(v.getX() - xMove1);
					}
				}
				// The left shadow spans from the left edge to one pixel past the handle's x.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(((int) v.getX() + 1),
						leftShadow.getHeight());
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
				leftShadow.setLayoutParams(lp);
				updateClipLength();
				return true;
			case MotionEvent.ACTION_UP:
				float[] startPoints = getClipRange();
				// Releasing the left handle seeks to the new clip start.
				videoView.seekTo((int) (startPoints[0] * 1000));
				return true;
			default:
				break;
			}

		}
		return false;
	}

	/**
	 * Length is the handle distance as a share of trackWidth, times the seconds that width stands
	 * for. For example, 240 of 960 pixels on a 120-second video gives 0.25 * 60 = 15 seconds,
	 * shown with at most one decimal and the seconds suffix. With 60 seconds or more, the
	 * trackWidth/6 gap makes the minimum 10 seconds.
	 */
	private void updateClipLength() {
		if (videoDuration >= 60) {
			clipLength = ((rightPoint.getX() - leftPoint.getX()) / trackWidth * 60);
		} else {
			clipLength = ((rightPoint.getX() - leftPoint.getX()) / trackWidth)
					* videoDuration;
		}
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(1);
		timeView.setText(format.format(clipLength)
				+ getResources().getString(R.string.second));
	}

	private void loadVideoMetadata() {
		retriever = new MediaMetadataRetriever();
		retriever.setDataSource(moviePath);
		// The retriever reports milliseconds, which are divided as integers before being stored,
		// so 95500 ms becomes 95 seconds.
		videoDuration = Integer.parseInt(retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
		// Long videos get one thumbnail per 10 seconds (95 seconds gives 9), and short ones always
		// get 6 spread evenly (30 seconds gives one every 5 seconds).
		if (videoDuration >= 60) {
			segmentCount = (int) videoDuration / 10;
			addThumbnailViews(segmentCount, 10.0f);
		} else {
			segmentCount = 6;
			float duration = (float) videoDuration / segmentCount;
			addThumbnailViews(segmentCount, duration);
		}
	}

	/**
	 * 在滚动容器内添加布局
	 * 
	 * @param thumbnailCount
	 *            缩略图数量
	 * @param step
	 *            相邻缩略图之间的秒数
	 */
	private void addThumbnailViews(final int thumbnailCount, final float step) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Empty items are added on the UI thread first so the background loop can fill them by
		// index.
		for (int i = 0; i < thumbnailCount; i++) {
			View view = inflater.inflate(R.layout.v4_video_cut_item,
					thumbnailContainer, false);
			thumbnailContainer.addView(view);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Frames are pulled off the main thread, and each bitmap is set through post so
				// the view changes on the UI thread.
				for (int i = 0; i < thumbnailCount; i++) {
					View view = thumbnailContainer.getChildAt(i);
					final ImageView imageView = (ImageView) view
							.findViewById(R.id.iv_frame);
					final Bitmap bitmap = getThumbnail(moviePath,
							DisplayUtil.dpToPx(AppVideoEditor.this, 70),
							DisplayUtil.dpToPx(AppVideoEditor.this, 70),
							(int) (i * step));
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
				// The thumbnails read frames through the retriever, so it is released after them.
				try {
					retriever.release();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	public Bitmap getThumbnail(String path, int width, int height, int second) {
		Bitmap thumbnail = null;
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			// Seconds are converted to microseconds and the nearest sync frame is taken, so a
			// thumbnail can differ slightly from the exact second. The path only decides whether
			// to try, and the frame comes from the shared retriever.
			Bitmap src = retriever.getFrameAtTime(second * 1000L * 1000,
					MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			if (src != null) {
				// Null is returned when the path is empty, the file is missing or no frame is
				// found; otherwise the frame is scaled to width by height.
				thumbnail = Bitmap.createScaledBitmap(src, width, height, true);
			}
		}
		return thumbnail;
	}

	private Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAY:
				// Pausing after the seek makes isPlaying false, so togglePlay takes its start
				// branch and playback resumes from the clip start.
				videoView.seekTo((int) (getClipRange()[0] * 1000));
				videoView.pause();
				togglePlay();
				break;
			default:
				break;
			}
			return false;
		}
	};
	Handler handler = new Handler(handlerCallback);

	@Override
	protected void onDestroy() {
		// Pending MSG_PLAY messages are removed so none reach the views after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
