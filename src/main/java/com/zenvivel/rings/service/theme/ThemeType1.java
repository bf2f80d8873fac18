/*
 * Builds an incoming-call screen: a looping video from the theme URI, the caller's name and
 * number, and a draggable phone icon whose drag direction picks an action. loadWindowView must run
 * first, because it stores the PhoneService and number that the SMS helpers, hang-up helpers and
 * lookup thread read later. Dragging right by more than MAX_WIPE_DISTANCE runs a Plugin, dragging
 * left ends the call, and dragging up opens a panel of preset replies, each of which sends an SMS
 * and then hangs up. A background thread fetches extra number info and hands it to a
 * weak-referenced Handler, which writes it into the info text.
 */
package com.zenvivel.rings.service.theme;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import com.zenvivel.rings.service.Plugin;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.MobileInfoService;
import com.zenvivel.rings.util.PhoneHandler;
import com.zenvivel.rings.util.SmsHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * Description: 滑动消息来电主题
 * </p>
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ThemeType1 {

	/** 单击、滑动手势在X、Y轴上有效滑动距离完 */
	protected final static int MAX_WIPE_DISTANCE = 200;

	/** 声音开关 */
	private ImageView imgVolume;

	/** 视频view */
	private VideoView videoView;

	/** 视频布局 */
	private RelativeLayout relativeLayout;

	/** 联系人名称 */
	private TextView contactName;

	/** 联系人号码 */
	private TextView contactNumber;

	/** 来电信息 */
	private TextView contactArea;

	/** 手势X开始 */
	protected float touchX;

	/** 手势Y开始 */
	protected float touchY;

	/** 手势点击X */
	protected int actionDownX;

	/** 手势点击Y */
	protected int actionDownY;

	/** 电话 */
	private ImageView touchPhone;

	/** 发送短信的父节点 */
	private RelativeLayout refuseSms;

	/** 默认的短信内容1 */
	private TextView refuseSms1;

	/** 默认的短信内容2 */
	private TextView refuseSms2;

	/** 默认的短信内容3 */
	private TextView refuseSms3;

	/** 默认的短信内容4 */
	private TextView refuseSms4;

	/** 自定义的短信内容 */
	private TextView refuseSmsCustom;

	/** 拒绝接听面板的关闭按钮 */
	private View refuseClose;

	/** 主题背景1 */
	private ImageView phoneBg;

	/** 手机归属地的信息 */
	private String phoneComming;

	/** 来电号码 */
	private String phoneNumber;

	/** 声音管理器组件 */
	private AudioManager audioManager;

	/** phoneService对象 */
	private PhoneService phoneService;

	/** handler对象 */
	private MyHander hander = new MyHander(this);

	/**
	 * 加载主题
	 * 
	 * @param phoneService
	 *            PhoneService 对象
	 * @param phoneNumber 来电号码
	 * @param themeUrl 主题地址
	 * 
	 * @return 包含主题的View
	 */
	public View loadWindowView(PhoneService phoneService, String phoneNumber,
			String themeUrl) {
		View view = null;
		// With a null service nothing is inflated and null is returned, so callers must handle a
		// null view.
		if (phoneService != null) {
			this.phoneService = phoneService;
			this.phoneNumber = phoneNumber;
			final String contactNameStr = CommonFunctions
					.getContactNameFromPhoneNum(phoneService, phoneNumber);
			view = LayoutInflater.from(phoneService).inflate(
					R.layout.view_ringing_type1, null);
			phoneBg = (ImageView) view.findViewById(R.id.service_touch_bg);
			videoView = (VideoView) view.findViewById(R.id.videoView);
			relativeLayout = (RelativeLayout) view.findViewById(R.id.touchDiv);
			touchPhone = (ImageView) view.findViewById(R.id.service_touch_phone);

			imgVolume = (ImageView) view.findViewById(R.id.vol);

			// 主题1
			contactName = (TextView) view.findViewById(R.id.tv_phonecontact);
			contactNumber = (TextView) view.findViewById(R.id.tv_phonenumber);
			contactArea = (TextView) view.findViewById(R.id.tv_phonecoming);

			// 设置号码
			contactNumber.setText("".equals(contactNameStr) ? "" : phoneNumber);
			// Without a saved contact the number moves into the name line and the number line is
			// left blank; with a contact, name and number get separate lines.
			contactName.setText("".equals(contactNameStr) ? phoneNumber
					: contactNameStr);
			
			// 设置显示内容
			if ("".equals(contactName.getText().toString())) {
				// Reached only when both the contact name and the incoming number are empty.
				contactName.setText("未知号码");
			}

			// The lookup runs off the calling thread and reports back through hander, so a slow
			// lookup does not hold up building the view.
			GetPhoneNoInfo thread = new GetPhoneNoInfo(this);
			thread.start();

			Uri uri = Uri.parse(themeUrl);

			videoView.setVideoURI(uri);
			// 进入动画
			Animation ani = AnimationUtils.loadAnimation(phoneService,
					R.anim.showview_enter);
			videoView.startAnimation(ani);
			videoView.start();
			// Restarting on completion makes the theme video loop for as long as the screen is
			// shown.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer arg0) {
					videoView.start();
				}
			});

			// The wait indicator stays visible until the player reports it is prepared, which
			// covers the gap before the first frame.
			final View waitAni = view.findViewById(R.id.preview_wait_ani);
			waitAni.setVisibility(View.VISIBLE);
			videoView.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer arg0) {
					waitAni.setVisibility(View.GONE);
				}
			});

			// 拒绝短信页面
			refuseSms = (RelativeLayout) view
					.findViewById(R.id.ring1_refuse_sms);

			// 关闭图标
			refuseClose = view.findViewById(R.id.ring1_refuse_sms_close);
			// Closing the reply panel brings the phone icon back, undoing what refuseSmsWindow
			// hid.
			refuseClose.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					refuseSms.setVisibility(View.INVISIBLE);
					touchPhone.setVisibility(View.VISIBLE);
				}
			});

			// 默认短信1
			refuseSms1 = (TextView) view
					.findViewById(R.id.ring_refuse_sms_content1);
			// Each preset reply sends whatever text its view currently shows, then ends the call
			// through refuseAndHangup.
			refuseSms1.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// 获取短信内容
					String smsContent = refuseSms1.getText().toString();
					// 发送短信并且挂机
					refuseAndHangup(smsContent, phoneNumber);
				}
			});

			// 默认短信2
			refuseSms2 = (TextView) view
					.findViewById(R.id.ring_refuse_sms_content2);
			refuseSms2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// 获取短信内容
					String smsContent = refuseSms2.getText().toString();
					// 发送短信并且挂机
					refuseAndHangup(smsContent, phoneNumber);
				}
			});

			// 默认短信3
			refuseSms3 = (TextView) view
					.findViewById(R.id.ring_refuse_sms_content3);
			refuseSms3.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// 获取短信内容
					String smsContent = refuseSms3.getText().toString();
					// 发送短信并且挂机
					refuseAndHangup(smsContent, phoneNumber);
				}
			});

			// 默认短信4
			refuseSms4 = (TextView) view
					.findViewById(R.id.ring_refuse_sms_content4);
			refuseSms4.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// 获取短信内容
					String smsContent = refuseSms4.getText().toString();

					// 发送短信并且挂机
					refuseAndHangup(smsContent, phoneNumber);
				}
			});

			// 自定义短信
			refuseSmsCustom = (TextView) view
					.findViewById(R.id.ring_refuse_sms_custom_content);
			refuseSmsCustom.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The custom reply uses the overload without text, which hands only the number
					// to SmsHandler.send.
					refuseAndHangup(phoneNumber);
				}
			});

			relativeLayout.setOnTouchListener(new OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 触摸按下
						// ACTION_DOWN records where the finger started and where the icon was;
						// MOVE measures distances from these values and UP restores the icon to
						// them.
						phoneBg.setVisibility(View.VISIBLE);
						actionDownX = (int) event.getX();
						actionDownY = (int) event.getY();
						touchX = touchPhone.getX();
						touchY = touchPhone.getY();
						break;
					case MotionEvent.ACTION_UP:// 触摸抬起
						phoneBg.setVisibility(View.INVISIBLE);
						// Lifting the finger always snaps the icon back to where the gesture
						// began, whatever action the drag triggered.
						touchPhone.setX(touchX);
						touchPhone.setY(touchY);
						break;
					case MotionEvent.ACTION_MOVE:// 触摸移动
						// The icon is moved by the finger's offset from its start; for example,
						// with touchX 50, down at x 100 and a move to x 180, the icon's X becomes
						// 50 - (100 - 180) = 130.
						if (actionDownX != 0 && actionDownY != 0) {

							// 电话图标跟随手指移动
							touchPhone.setX(touchX
									- (actionDownX - event.getX()));
							touchPhone.setY(touchY
									- (actionDownY - event.getY()));
							int actionMoveX = (int) event.getX();
							int actionMoveY = (int) event.getY();

							// Example: down at x 100 and a move to x 320 gives 220 > 200, so a
							// Plugin runs once on a one-shot single-thread executor that is shut
							// down after the task is queued.
							if (actionMoveX - actionDownX > MAX_WIPE_DISTANCE) { // 静音
								ExecutorService executor = Executors
										.newSingleThreadScheduledExecutor();
								executor.execute(new Plugin(phoneService));
								executor.shutdown();
								// Moving the baseline to the current X means the finger must
								// travel another MAX_WIPE_DISTANCE before this branch or the
								// hang-up branch fires again.
								actionDownX = actionMoveX;
								return false;
							} else if (actionMoveX - actionDownX < -MAX_WIPE_DISTANCE) { // 挂机
								// Example: from a baseline of x 320, a move to x 90 gives -230 <
								// -200, so the current call is ended.
								PhoneHandler phoneHandler = new PhoneHandler(
										phoneService);
								phoneHandler.endCall();
								actionDownX = actionMoveX;
								return false;
							}else if(actionDownY - actionMoveY > MAX_WIPE_DISTANCE){//回复短信
								// Setting -1 keeps the nonzero guard above true but makes the
								// upward test fail for any later move with Y at or above zero, so
								// the reply panel opens at most once per gesture.
								actionDownY = -1;
								ThemeType1.this.refuseSmsWindow();
							}
							
						}
						break;
					}
					return true;
				}
			});

			// AudioManager 对象
			audioManager = phoneService.getAudioManager();
			// The tag ends up a Boolean meaning "sound on", which the click listener below reads
			// and flips.
			imgVolume.setTag(0);
			if (imgVolume != null && "1".equals(imgVolume.getTag().toString())) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				imgVolume.setImageResource(R.drawable.shengyinguan);
				imgVolume.setTag(false);
			} else {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						phoneService.getLingganVal(), 0);
				imgVolume.setImageResource(R.drawable.shengyinkai);
				imgVolume.setTag(true);
			}
			// Each click flips between a silent music stream and PhoneService's stored level,
			// swapping the icon to match.
			imgVolume.setOnClickListener(new OnClickListener() {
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
		}
		return view;
	}

	/**
	 * 发短信 后所需挂机
	 * 
	 * @param smsContent
	 *            短信内容
	 * @param phoneNumber
	 *            来电号码
	 */
	protected void refuseAndHangup(String smsContent, String phoneNumber) {
		// The SMS is handed off before the call is ended, so the reply goes out even though the
		// hang-up follows at once.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.sendSms(phoneService, smsContent, phoneNumber);
		PhoneHandler phoneHandler = new PhoneHandler(phoneService);
		phoneHandler.endCall();
	}
	
	
	/**
	 * 自定义短信后挂机
	 * @param phoneNumber
	 */
	protected void refuseAndHangup(String phoneNumber) {
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.send(phoneService, phoneNumber);
		PhoneHandler phoneHandler = new PhoneHandler(phoneService);
		phoneHandler.endCall();
	}
	/**
	 * 拒绝接听短信编辑窗
	 */
	protected void refuseSmsWindow() {
		// Hiding the icon while the panel is open keeps it out of the way of the reply choices
		// until the close button restores it.
		System.out.println("refuseSms");
		touchPhone.setVisibility(View.INVISIBLE);
		this.refuseSms.setVisibility(View.VISIBLE);
	}

	/**
	 * Handler获取来电信息
	 */
	static class MyHander extends Handler {

		/** ThemeType1弱引用 */
		WeakReference<ThemeType1> reference = null;

		/**
		 * MyHander 构造
		 * 
		 * @param themeType1
		 *            ThemeType1 对象
		 */
		public MyHander(ThemeType1 themeType1) {
			// A weak reference lets the theme be collected even while messages for it are still
			// queued.
			reference = new WeakReference<ThemeType1>(themeType1);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that created the theme, since the Handler was built
			// with no explicit looper; a collected theme is skipped quietly.
			ThemeType1 theme = reference.get();
			if (theme != null) {
				theme.contactArea.setText(theme.phoneComming);
			}
		}

	}

	/**
	 * 获取来电信息
	 */
	static class GetPhoneNoInfo extends Thread {

		/** ThemeType1弱引用 */
		WeakReference<ThemeType1> weakReference = null;

		/**
		 * GetPhoneNoInfo 构造
		 * 
		 * @param themeType1
		 *            ThemeType1 对象
		 */
		public GetPhoneNoInfo(ThemeType1 themeType1) {
			weakReference = new WeakReference<ThemeType1>(themeType1);
		}

		@Override
		public void run() {
			super.run();
			ThemeType1 theme = weakReference.get();
			if (theme != null) {
				try {
					// Lookup failures are only printed, so the info line then stays as the layout
					// left it.
					String phoneInfo = MobileInfoService
							.getPhoneInfo(theme.phoneNumber);
					theme.phoneComming = phoneInfo;
					// The message code carries nothing; handleMessage ignores it and reads
					// phoneComming from the theme instead.
					theme.hander.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	// Null until loadWindowView has run with a non-null service.
	public VideoView getVideoView() {
		return videoView;
	}

}
