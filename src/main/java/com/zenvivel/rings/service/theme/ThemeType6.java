/*
 * Builds an incoming-call screen like ThemeType5 (looping video, caller name, location lookup,
 * mute and canned-SMS rejection). It adds a looping frame animation, and replaces the answer and
 * hang-up buttons with a horizontal swipe on a draggable knob. loadWindowView inflates and wires
 * everything. A GetPhoneNoInfo thread fetches the location into phoneComming and posts to
 * MyHander, which updates contactArea. setCallback drops any queued handler messages. The isAnswer
 * and isHangup flags make each call action fire at most once for the life of this object.
 */
package com.zenvivel.rings.service.theme;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.service.PhoneService;
import com.zenvivel.rings.service.Plugin;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.MobileInfoService;
import com.zenvivel.rings.util.PhoneHandler;
import com.zenvivel.rings.util.SmsHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

@SuppressLint("InflateParams")
public class ThemeType6 {

	private PhoneService phoneService;

	private VideoView videoView;
	private View ringingView;

	private TextView contactArea;
	private ImageView vol;
	private String phoneNumber;
	private boolean isSilence = false;
	private boolean isAnswer = false;
	private boolean isHangup = false;
	private TextView contactName;
	private MyHander hander = new MyHander(this);// 写消息处理类防内存泄漏
	public String phoneComming;
	/**
	 * Kept as a field so the frame animation started in loadWindowView remains reachable from this
	 * object.
	 */
	private AnimationDrawable animationDrawable;

	public View loadWindowView(final PhoneService phoneService, String phoneNumber, String resUrl) {
		if (phoneService == null) {
			return null;
		}
		// 保存一些配置和对象的引用，以便在不同视图进行更改
		this.phoneService = phoneService;
		this.phoneNumber = phoneNumber;
		// 获得窗口的布局
		ringingView = LayoutInflater.from(phoneService).inflate(R.layout.view_ringing_type6, null);
		ImageView answerAni = (ImageView) ringingView.findViewById(R.id.answer_frame_ani);
		answerAni.setImageResource(R.drawable.type06_ani);
		// The cast assumes the type06_ani resource is an animation-list drawable;
		// setOneShot(false) makes it repeat until stopped.
		animationDrawable = (AnimationDrawable) answerAni.getDrawable();
		animationDrawable.setOneShot(false);
		animationDrawable.start();
		
		videoView = (VideoView) ringingView.findViewById(R.id.videoView);
		contactName = (TextView) ringingView.findViewById(R.id.tv_phonecontact);
		contactArea = (TextView) ringingView.findViewById(R.id.tv_phonecoming);
		String phoneContact = CommonFunctions.getContactNameFromPhoneNum(phoneService, phoneNumber);
		// An empty contact lookup falls back to the raw number; an empty result after that gets
		// the fixed fallback label.
		contactName.setText("".equals(phoneContact) ? phoneNumber : phoneContact);
		// 获取号码归属地信息
		new GetPhoneNoInfo(ThemeType6.this).start();
		if ("".equals(contactName.getText().toString())) {
			contactName.setText("未知号码");
		}
		// 设置视频播放
		videoView.setVideoURI(Uri.parse(resUrl));
		videoView.startAnimation(AnimationUtils.loadAnimation(phoneService, R.anim.showview_enter));
		videoView.start();
		// 监听视频循环播放
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.start();
			}
		});
		// 视频加载等待动画
		final View waitAni = ringingView.findViewById(R.id.preview_wait_ani);
		// Hides the loading indicator once the media is prepared.
		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				waitAni.setVisibility(View.GONE);
			}
		});
		// 获取位置去监听点击事件
		final View touchArea = ringingView.findViewById(R.id.touch_area);
		final View refuseWindow = ringingView.findViewById(R.id.refuse_sms_window);
		final View refuseClose = ringingView.findViewById(R.id.ring_refuse_sms_close);
		// Close and sms_area toggle between refuseWindow and touchArea, so only one of them is
		// visible at a time.
		refuseClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refuseWindow.setVisibility(View.INVISIBLE);
				touchArea.setVisibility(View.VISIBLE);
			}
		});
		final TextView refuseSms1 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content1);
		// Each canned reply sends its own displayed text to the caller and then ends the call.
		refuseSms1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String refuseSmsContent = refuseSms1.getText().toString();
				refuseAndHangup(refuseSmsContent,phoneNumber);				
			}
		});
		final TextView refuseSms2 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content2);
		refuseSms2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String refuseSmsContent = refuseSms2.getText().toString();
				refuseAndHangup(refuseSmsContent,phoneNumber);				
			}
		});
		final TextView refuseSms3 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content3);
		refuseSms3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String refuseSmsContent = refuseSms3.getText().toString();
				refuseAndHangup(refuseSmsContent,phoneNumber);				
			}
		});
		final TextView refuseSms4 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content4);
		refuseSms4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String refuseSmsContent = refuseSms4.getText().toString();
				refuseAndHangup(refuseSmsContent,phoneNumber);				
			}
		});
		TextView refuseSmsCustom = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_custom_content);
		// The custom entry calls the one-argument overload, which gives SmsHandler.send only the
		// number.
		refuseSmsCustom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refuseAndHangup(phoneNumber);				
			}
		});
		// 点击静音按键
		final AudioManager audioManager = phoneService.getAudioManager();
		vol = (ImageView) ringingView.findViewById(R.id.vol);
		final View volArea = ringingView.findViewById(R.id.vol_area);
		// Toggles the music-stream mute and the matching icon; isSilence starts false, so the
		// first tap mutes.
		volArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isSilence = !isSilence;
				if (isSilence) {
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
					vol.setImageResource(R.drawable.type05_vol_h);
				} else {
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
					vol.setImageResource(R.drawable.type05_vol_q);
				}
			}
		});
		View smsArea = ringingView.findViewById(R.id.sms_area);
		smsArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				touchArea.setVisibility(View.INVISIBLE);
				refuseWindow.setVisibility(View.VISIBLE);
			}
		});
		// The answer and hang-up views are only enlarged as swipe feedback; the gesture itself is
		// read from touchBg.
		final View answer = ringingView.findViewById(R.id.answer);
		final View hangup = ringingView.findViewById(R.id.hangup);
		final View touch = ringingView.findViewById(R.id.touch);
		final View touchBg = ringingView.findViewById(R.id.touch_bg);
		// 左右滑动：右滑超过 350 接听，左滑超过 350 挂断
		touchBg.setOnTouchListener(new OnTouchListener() {
			// actionDownX is the finger x in touchBg coordinates, and touchX and touchY are the
			// knob's starting position, all captured on ACTION_DOWN.
			private float touchX,touchY,actionDownX;
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Recorded on every press so that ACTION_UP can put the knob back exactly
					// where it started.
					actionDownX = event.getX();
					touchX = touch.getX();
					touchY = touch.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					int actionMoveX = (int) event.getX();
					// The move position is truncated to int but actionDownX is not. Example: down
					// at 100.5 and move to 450.9 gives 450 - 100.5 = 349.5, which is still inside
					// the band. An offset of exactly ±350 also stays inside the band and only
					// drags.
					if (actionMoveX - actionDownX <= 350 && actionMoveX - actionDownX >= -350) {
						// The knob follows the finger: move = touchX + (x - actionDownX). For
						// example, with the knob at 40, a press at 100 and the finger at 300, the
						// knob moves to 240.
						float dragg = actionDownX - event.getX();
						float move = touchX - dragg;
						touch.setX(move);
						break;
					}
					// Reached only once the offset is past 350 (for example, 451 - 100.5 = 350.5).
					// The knob is hidden and the answer icon is scaled to 1.2, which repeats on
					// every further move event.
					if (actionMoveX - actionDownX >= 350) {
						touch.setVisibility(View.INVISIBLE);
						answer.setScaleX(1.2f);
						answer.setScaleY(1.2f);
						// isAnswer ensures Plugin is submitted once, even though ACTION_MOVE keeps
						// arriving while the finger stays past the threshold.
						if (!isAnswer) {
							isAnswer = true;
							Log.d("ThemeType6", "answer");

							ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
							exec.execute(new Plugin(phoneService));
							exec.shutdown();
						}

					}
					// This is the mirror of the answer case for leftward offsets beyond -350;
					// isHangup limits endCall to a single invocation.
					if (actionMoveX - actionDownX <= -350) {
						touch.setVisibility(View.INVISIBLE);
						hangup.setScaleX(1.2f);
						hangup.setScaleY(1.2f);
						if (!isHangup) {
							isHangup = true;
							Log.d("ThemeType6", "hangup");

							PhoneHandler phoneHandler = new PhoneHandler(phoneService);
							phoneHandler.endCall();
						}

					}
					break;
				// Releasing the finger, even after a threshold action, shows the knob again,
				// resets both icon scales to 1 and moves the knob back to its recorded start.
				case MotionEvent.ACTION_UP:
					touch.setVisibility(View.VISIBLE);
					answer.setScaleX(1);
					answer.setScaleY(1);
					hangup.setScaleX(1);
					hangup.setScaleY(1);
					touch.setX(touchX);
					touch.setY(touchY);
					break;
				}
				// Consuming every event, ACTION_DOWN included, is what keeps the later MOVE and UP
				// events of the gesture coming to this listener.
				return true;
			}
		});

		return ringingView;
	}

	/**
	 * Sends through SmsHandler.send with just the number, then ends the call.
	 */
	protected void refuseAndHangup(String phoneNumber) {
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.send(phoneService, phoneNumber);
		
		PhoneHandler phoneHandler = new PhoneHandler(phoneService);
		phoneHandler.endCall();

	}

	/**
	 * Sends the given text to the number first, then ends the call.
	 */
	protected void refuseAndHangup(String refuseSmsContent, String phoneNumber) {
		
			SmsHandler smsHandler = new SmsHandler();
			smsHandler.sendSms(phoneService, refuseSmsContent, phoneNumber);
		
		PhoneHandler phoneHandler = new PhoneHandler(phoneService);
		phoneHandler.endCall();

	}

	public VideoView getVideoView() {
		return videoView;
	}

	// 根据号码异步创建线程获取号码归属地信息
	static class GetPhoneNoInfo extends Thread {
		WeakReference<ThemeType6> weakReference = null;

		public GetPhoneNoInfo(ThemeType6 theme6) {
			super();
			weakReference = new WeakReference<ThemeType6>(theme6);
		}

		/**
		 * If the theme has already been collected, the method returns without a lookup.
		 */
		public void run() {
			super.run();
			// 用弱引用持有对象，防止内存泄漏
			ThemeType6 theme6 = weakReference.get();
			if (theme6 == null)
				return;
			// A failed lookup only prints the stack trace, and no message is posted.
			try {
				theme6.phoneComming = MobileInfoService.getPhoneInfo(theme6.phoneNumber);
				theme6.hander.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 消息处理类
	static class MyHander extends Handler {
		WeakReference<ThemeType6> reference = null;

		public MyHander(ThemeType6 theme6) {
			super();
			reference = new WeakReference<ThemeType6>(theme6);
		}

		@Override
		public void handleMessage(Message msg) {
			ThemeType6 theme6 = reference.get();
			if (theme6 == null)
				return;
			theme6.contactArea.setText(theme6.phoneComming);
		}

	}

	/**
	 * Passing null removes every pending callback and message on hander, so a location result that
	 * is still queued is never applied to the view.
	 */
	public void setCallback() {
		hander.removeCallbacksAndMessages(null);
	}
}
