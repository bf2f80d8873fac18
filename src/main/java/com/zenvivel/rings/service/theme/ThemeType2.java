/*
 * Builds a second incoming-call screen that shows the caller and loops the theme video, with no
 * call-control gestures: swiping up more than 300 pixels on the touch area only hides the whole
 * screen. loadWindowView stores the number that the background lookup thread reads; the thread
 * passes its result to a weak-referenced Handler that fills the info text. The sound button
 * toggles the music stream between silent and PhoneService's stored level, keeping its state as a
 * Boolean tag on the view.
 */
package com.zenvivel.rings.service.theme;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.service.PhoneService;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.MobileInfoService;

import java.lang.ref.WeakReference;

@SuppressLint("InflateParams")
public class ThemeType2{

	private final String TAG = "ThemeType2";
	private RelativeLayout touchArea, handler;

	private View vol;

	private TextView contactName, contactNumber, contactArea;
	private VideoView videoView;

	private String phoneNumber;
	private String phoneComming;

	protected float touchX;
	protected float touchY;
	protected int actionDownX;
	protected int actionDownY;
	
	private View ringingView;
	private MyHander hander = new MyHander(this);
	private AudioManager audioManager;

	@SuppressLint("ClickableViewAccessibility")
	public View loadWindowView(final PhoneService phoneService, final String phoneNumber, String themeUrl) {
		View view = null;
		// A null service leaves view null, and null is returned to the caller.
		if (phoneService != null) {

			this.phoneNumber = phoneNumber;
			final String contactNameStr = CommonFunctions
					.getContactNameFromPhoneNum(phoneService, phoneNumber);

			ringingView = LayoutInflater.from(phoneService).inflate(R.layout.view_ringing_type2, null);
			videoView = (VideoView) ringingView.findViewById(R.id.videoView);
			
			contactName = (TextView) ringingView.findViewById(R.id.tv_phonecontact);
			contactNumber = (TextView) ringingView
					.findViewById(R.id.tv_phonenumber);
			contactArea = (TextView) ringingView.findViewById(R.id.tv_phonecoming);

			contactNumber.setText("".equals(contactNameStr) ? "" : phoneNumber);
			// Without a saved contact the number shows on the name line and the number line is
			// blank; the fallback label below covers an empty number too.
			contactName.setText("".equals(contactNameStr) ? phoneNumber : contactNameStr);

			// 设置显示内容
			if ("".equals(contactName.getText().toString())) {
				contactName.setText("未知号码");
			}

			// The number-info lookup runs on its own thread so inflating and starting the video is
			// not delayed by it.
			GetPhoneNoInfo thread = new GetPhoneNoInfo(this);
			thread.start();

			Uri uri = Uri.parse(themeUrl);
			videoView.setVideoURI(uri);

			// 进入动画
			Animation ani = AnimationUtils.loadAnimation(phoneService,
					R.anim.showview_enter);
			videoView.startAnimation(ani);
			videoView.start();
			// Restarting on completion loops the theme video, and the wait indicator below hides
			// once the player is prepared.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer arg0) {
					videoView.start();
				}
			});

			final View waitAni = ringingView.findViewById(R.id.preview_wait_ani);
			waitAni.setVisibility(View.VISIBLE);
			videoView.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer arg0) {
					waitAni.setVisibility(View.GONE);
				}
			});
			
			vol = ringingView.findViewById(R.id.vol);
			touchArea = (RelativeLayout) ringingView.findViewById(R.id.ring2_touch_area);
			
			// This handler field is a layout, not the message Handler; it is the view that follows
			// the finger vertically.
			this.handler = (RelativeLayout) ringingView.findViewById(R.id.ring2_close_handler);
			
			this.touchArea.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 触摸按下
						// The down position and the handle's start position are saved so UP can
						// put the handle back and MOVE can measure the upward distance.
						actionDownX = (int) event.getX();
						actionDownY = (int) event.getY();
						touchX = handler.getX();
						touchY = handler.getY();
						break;
					case MotionEvent.ACTION_UP:// 触摸抬起
						handler.setY(touchY);
						break;
					case MotionEvent.ACTION_MOVE:// 触摸移动
						// The handle's Y is set straight to the finger's Y inside the touch area,
						// so it jumps to the finger rather than keeping its offset.
						handler.setY( event.getY());
						
						int actionMoveY = (int) event.getY();
						// Example: down at y 700 and a move to y 350 gives 350 > 300, so the
						// ringing view is hidden.
						if (actionDownY - actionMoveY > 300) {
							// Resetting the baseline means another 300-pixel rise is needed before
							// closeVideo runs again in the same gesture.
							actionDownY = actionMoveY;
							closeVideo();
							return false;
						}
						break;
					}
					return true;
				}

			});
			
			// 获得AudioManager对象
			audioManager = phoneService.getAudioManager();
			// After this block the tag holds a Boolean, which the click listener casts and flips
			// on every click.
			vol.setTag(0);
			if(vol!=null && "1".equals(vol.getTag().toString())){ // 安静模式
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				((ImageView)vol).setImageResource(R.drawable.shengyinguan);
				vol.setTag(false);
			}else{
				audioManager .setStreamVolume(AudioManager.STREAM_MUSIC, phoneService.getLingganVal(), 0);
				((ImageView)vol).setImageResource(R.drawable.shengyinkai);
				vol.setTag(true);
			}

			vol.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if((Boolean)v.getTag()){
						audioManager
								.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
						((ImageView) v).setImageResource(R.drawable.shengyinguan);
						v.setTag(false);
					} else {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
								phoneService.getLingganVal(), 0);
						((ImageView) v).setImageResource(R.drawable.shengyinkai);
						v.setTag(true);
					}
				}
				
			});
			view = ringingView;
		}
		return view;
	}
	
	/** 关闭视频 */
	protected void closeVideo() {
		Log.d(TAG, "close()");
		// Only visibility changes here; the video is not stopped and the view is not removed.
		ringingView.setVisibility(View.GONE);
	}

	/**
	 * Handler获取来电信息
	 */
	static class MyHander extends Handler {

		WeakReference<ThemeType2> reference = null;

		public MyHander(ThemeType2 themeType2) {
			// Held weakly so queued messages do not keep a finished theme alive.
			reference = new WeakReference<ThemeType2>(themeType2);
		}

		@Override
		public void handleMessage(Message msg) {
			ThemeType2 theme = reference.get();
			if (theme != null) {
				// Runs on the looper of the thread that created the theme; the message code is
				// ignored.
				theme.contactArea.setText(theme.phoneComming);
			}
		}

	}

	/**
	 * 获取来电信息
	 */
	static class GetPhoneNoInfo extends Thread {

		WeakReference<ThemeType2> weakReference = null;

		public GetPhoneNoInfo(ThemeType2 themeType2) {
			weakReference = new WeakReference<ThemeType2>(themeType2);
		}

		@Override
		public void run() {
			super.run();
			ThemeType2 theme = weakReference.get();
			if (theme != null) {
				try {
					// Exceptions from the lookup are printed and no message is sent, so the info
					// text keeps its layout value.
					String phoneInfo = MobileInfoService.getPhoneInfo(theme.phoneNumber);
					theme.phoneComming = phoneInfo;
					theme.hander.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns null until loadWindowView has run with a non-null service.
	 */
	public VideoView getVideoView() {
		return videoView;
	}
}
