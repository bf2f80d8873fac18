/*
 * Builds and wires an incoming-call screen that loops a video from the given URI behind the
 * caller's name, the number's location info and the call controls. loadWindowView inflates the
 * layout, fills the name, starts the video, and attaches click handlers for answer, hang up, mute
 * and canned-SMS rejection. A GetPhoneNoInfo worker thread looks up the location and stores it in
 * phoneComming. It then posts to MyHander, which writes that text into contactArea on the
 * handler's thread. Both helpers hold this object only through weak references.
 */
package com.zenvivel.rings.service.theme;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 来电样式五(视频播放)
 */
@SuppressLint("InflateParams")
public class ThemeType5 {

	private PhoneService phoneService;

	private VideoView videoView;
	private View ringingView;

	private TextView contactArea;
	private ImageView vol;
	private String phoneNumber;
	/**
	 * Mirrors the STREAM_MUSIC mute state set by the volume button; it starts false, so the first
	 * tap mutes.
	 */
	private boolean isSilence = false;
	/**
	 * Set on the first answer tap so that Plugin runs at most once for this screen, however often
	 * the button is pressed.
	 */
	private boolean isAnswerCilck = false;
	private boolean isHangupCilck = false;
	private TextView contactName;
	/**
	 * Built with the no-argument Handler constructor during field initialisation, so it binds to
	 * the Looper of the thread that creates this object.
	 */
	private MyHander hander = new MyHander(this);// 写消息处理类防内存泄漏
	/**
	 * Written by the GetPhoneNoInfo thread just before it sends the message, and read by MyHander
	 * when that message is handled.
	 */
	public String phoneComming;

	/**
	 * Returns null without touching any field when phoneService is null; otherwise it returns the
	 * inflated view with every listener attached.
	 */
	public View loadWindowView(final PhoneService phoneService, String phoneNumber, String resUrl) {
		if (phoneService == null) {
			return null;
		}
		// 保存一些配置和对象的引用，以便在不同视图进行更改
		this.phoneService = phoneService;
		this.phoneNumber = phoneNumber;
		// 获得窗口的布局
		ringingView = LayoutInflater.from(phoneService).inflate(R.layout.view_ringing_type5, null);
		videoView = (VideoView) ringingView.findViewById(R.id.videoView);
		contactName = (TextView) ringingView.findViewById(R.id.tv_phonecontact);
		contactArea = (TextView) ringingView.findViewById(R.id.tv_phonecoming);
		String phoneContact = CommonFunctions.getContactNameFromPhoneNum(phoneService, phoneNumber);
		// An empty contact lookup falls back to the raw number.
		contactName.setText("".equals(phoneContact) ? phoneNumber : phoneContact);
		// 获取号码归属地信息
		new GetPhoneNoInfo(ThemeType5.this).start();
		// Catches the case where both the contact name and the number are empty, and shows the
		// fixed fallback label.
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
		// The wait animation stays visible until the player reports that the media is prepared.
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
		// Closing the SMS panel swaps visibility back, so only one of the panel and touchArea is
		// visible at a time.
		refuseClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refuseWindow.setVisibility(View.INVISIBLE);
				touchArea.setVisibility(View.VISIBLE);
			}
		});
		final TextView refuseSms1 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content1);
		// Each canned reply sends the text currently shown on its own TextView, then ends the
		// call.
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
		// The custom entry uses the one-argument overload, which passes only the number to
		// SmsHandler.send.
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
		// Each tap flips isSilence and mutes or unmutes the music stream (which the video uses),
		// swapping the icon to match.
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
		// 点击接听按键
		ringingView.findViewById(R.id.answer).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAnswerCilck) {
					isAnswerCilck = true;
					// A throwaway single-thread executor runs Plugin off the UI thread; shutdown
					// still lets the submitted task finish before the thread exits.
					ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
					exec.execute(new Plugin(phoneService));
					exec.shutdown();
				}
			}
		});
		// 点击挂断按键
		ringingView.findViewById(R.id.hangup).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isHangupCilck) {
					isHangupCilck = true;
					PhoneHandler phoneHandler = new PhoneHandler(phoneService);
					phoneHandler.endCall();
				}
			}
		});
		return ringingView;
	}

	/**
	 * 拒接并发短信
	 */

	protected void refuseAndHangup(String phoneNumber) {
		// The SMS is handed to SmsHandler before the call is ended.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.send(phoneService, phoneNumber);
		
		PhoneHandler phoneHandler = new PhoneHandler(phoneService);
		phoneHandler.endCall();
	}

	/**
	 * 拒接并发送拒接短信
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
		/**
		 * Held weakly so that a pending lookup does not keep the theme object alive.
		 */
		WeakReference<ThemeType5> weakReference = null;

		public GetPhoneNoInfo(ThemeType5 theme5) {
			super();
			weakReference = new WeakReference<ThemeType5>(theme5);
		}

		/**
		 * Returns at once if the theme has already been collected.
		 */
		public void run() {
			super.run();
			// 用弱引用持有对象，防止内存泄漏
			ThemeType5 theme5 = weakReference.get();
			if (theme5 == null)
				return;
			// On any exception the stack trace is printed and no message is sent, so the location
			// text is never updated.
			try {
				theme5.phoneComming = MobileInfoService.getPhoneInfo(theme5.phoneNumber);
				theme5.hander.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 消息处理类
	static class MyHander extends Handler {
		WeakReference<ThemeType5> reference = null;

		public MyHander(ThemeType5 theme5) {
			super();
			reference = new WeakReference<ThemeType5>(theme5);
		}

		/**
		 * Ignores msg.what; any message sets contactArea to the latest phoneComming value, or does
		 * nothing if the theme is gone.
		 */
		@Override
		public void handleMessage(Message msg) {
			ThemeType5 theme5 = reference.get();
			if (theme5 == null)
				return;
			theme5.contactArea.setText(theme5.phoneComming);
		}

	}
}
