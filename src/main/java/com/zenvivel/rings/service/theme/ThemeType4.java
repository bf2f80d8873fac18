/*
 * Shows a full-screen incoming-call view over a looping video, with three vertical drag controls:
 * hang up, reject with a text message, and answer. loadWindowView inflates the layout, fills in
 * the caller's name and number, starts a background lookup for the caller's area text, and wires
 * all listeners. The three buttons bounce one after another, and flags record which one is
 * bouncing so that releasing a drag resumes the cycle from there. Dragging any button more than
 * 200 pixels up ends the call, opens the reply-message panel, or runs the answer task.
 */
package com.zenvivel.rings.service.theme;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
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

public class ThemeType4 {
	private String TAG = "ThemeType4";
	private PhoneService phoneService;

	private View ringingView;
	private View hangupArea;
	private View refuseArea;
	private View answerArea;
	private VideoView videoView;

	private View answer;
	private View refuse;
	private View hangup;

	private TextView contactArea;
	private TextView contactNumber;
	private TextView contactName;
	private String phoneNumber;
	private View vol;
	private AudioManager audioManager;

	protected int hangupActionDownX;
	protected int hangupActionDownY;
	protected int answerActionDownX;
	protected int answerActionDownY;
	protected int refuseActionDownX;
	protected int refuseActionDownY;
	protected float hangupOriginX;
	protected float hangupOriginY;
	protected float answerOriginX;
	protected float answerOriginY;
	protected float refuseOriginX;
	protected float refuseOriginY;

	protected boolean isAnswerJump;
	protected boolean isRefuseJump;
	protected boolean isHangupJump;

	private AnimationSet answerJump;
	private AnimationSet refuseJump;
	private AnimationSet hangupJump;

	protected CharSequence phoneComming;

	/**
	 * Built with the default Handler constructor, so it binds to the Looper of the thread that
	 * creates this object, and its messages are handled there. ThemeType4 must therefore be
	 * created on a thread that has a Looper, normally the UI thread.
	 */
	private MyHander hander = new MyHander(this);

	/**
	 * Applies the lookup result on the handler's thread, because a TextView may only be changed
	 * there. The message's what value is ignored, and the text is read from phoneComming, which
	 * GetPhoneNoInfo fills in. The weak reference lets the theme be collected while a message is
	 * still queued.
	 */
	static class MyHander extends Handler {
		WeakReference<ThemeType4> reference = null;

		public MyHander(ThemeType4 t) {
			reference = new WeakReference<ThemeType4>(t);
		}

		@Override
		public void handleMessage(Message msg) {
			ThemeType4 themeType4 = reference.get();
			if (themeType4 != null) {
				themeType4.contactArea.setText(themeType4.phoneComming);
			}
		}
	}

	/**
	 * Runs MobileInfoService.getPhoneInfo off the UI thread. It stores the result in phoneComming
	 * before sending the message, so the handler always reads the new value. Any exception is
	 * printed, and the area text then stays unchanged.
	 */
	static class GetPhoneNoInfo extends Thread {
		WeakReference<ThemeType4> weakReference = null;

		public GetPhoneNoInfo(ThemeType4 t) {
			weakReference = new WeakReference<ThemeType4>(t);
		}

		@Override
		public void run() {
			super.run();

			ThemeType4 themeType4 = weakReference.get();

			if (themeType4 != null) {
				try {
					String msg = MobileInfoService
							.getPhoneInfo(themeType4.phoneNumber);
					themeType4.phoneComming = msg;
					themeType4.hander.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}

	}

	private View refuseWindow;
	private TextView refuseSms1;
	private TextView refuseSms2;
	private TextView refuseSms3;
	private TextView refuseSms4;
	private View refuseClose;
	private View touchArea;
	private TextView refuseSmsCustom;

	/**
	 * Returns null and sets no fields when phoneService is null. Otherwise it returns the inflated
	 * view, already wired. Every other member method uses the views found here, so none of them
	 * may run before this method.
	 */
	@SuppressLint("InflateParams")
	public View loadWindowView(final PhoneService phoneService, final String phoneNumber,
			String url) {

		if (phoneService != null) {
			this.phoneService = phoneService;
			this.phoneNumber = phoneNumber;

			final String phoneContact = CommonFunctions
					.getContactNameFromPhoneNum(phoneService, phoneNumber);

			ringingView = LayoutInflater.from(phoneService).inflate(
					R.layout.view_ringing_type4, null);

			videoView = (VideoView) ringingView.findViewById(R.id.videoView);
			contactName = (TextView) ringingView
					.findViewById(R.id.tv_phonecontact);
			contactNumber = (TextView) ringingView
					.findViewById(R.id.tv_phonenumber);
			contactArea = (TextView) ringingView
					.findViewById(R.id.tv_phonecoming);
			// When a contact name is found, the name goes in the main field and the number below
			// it. When it is not found, the number takes the main field and the second field stays
			// empty. If the number is empty too, a fixed placeholder label is shown.
			contactNumber.setText(!("".equals(phoneContact)) ? phoneNumber : "");
			contactName.setText(!("".equals(phoneContact)) ? phoneContact
					: phoneNumber);
			if ("".equals(contactName.getText().toString())) {
				contactName.setText("未知号码");
			}

			// 获取号码的归属地

			GetPhoneNoInfo getInfo = new GetPhoneNoInfo(this);
			// The thread holds only a weak reference to this object. The area text arrives later
			// through the handler, and the view is returned without waiting for it.
			getInfo.start();

			videoView.setVideoURI(Uri.parse(url));
			// 设置进入动画
			videoView.startAnimation(AnimationUtils.loadAnimation(phoneService,
					R.anim.showview_enter));
			videoView.start();
			// Restarting on completion makes the ringing video loop until the view is discarded.
			videoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							videoView.start();

						}
					});

			final View waitAni = ringingView.findViewById(R.id.preview_wait_ani);
			waitAni.setVisibility(View.VISIBLE);

			// The loading indicator is shown until the player is prepared, then hidden.
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					waitAni.setVisibility(View.GONE);
				}
			});

			// 声音开关
			vol = ringingView.findViewById(R.id.vol);
			audioManager = phoneService.getAudioManager();

			vol.setTag(0);
			if (vol != null && "1".equals(vol.getTag().toString())) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				((ImageView) vol).setImageResource(R.drawable.shengyinguan);
				vol.setTag(false);
			} else {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						phoneService.getLingganVal(), 0);
				((ImageView) vol).setImageResource(R.drawable.shengyinkai);
				vol.setTag(true);
			}

			// The view's tag holds a Boolean that means the sound is on. Each click flips it: true
			// mutes the music stream, and false restores it to phoneService.getLingganVal(). The
			// first click always mutes, because the setup above leaves the tag true.
			vol.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((boolean) v.getTag()) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
								0, 0);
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

			// 调用对话框的处理
			refuseWindow = ringingView
					.findViewById(R.id.ring4_refuse_sms_window);
			touchArea = ringingView.findViewById(R.id.ring4_touch_area);
			refuseClose = ringingView.findViewById(R.id.ring_refuse_sms_close);
			// Closing the panel reverses refuseSmsWindow, bringing back the drag area without
			// sending anything.
			refuseClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					refuseWindow.setVisibility(View.INVISIBLE);
					touchArea.setVisibility(View.VISIBLE);
				}
			});

			refuseSms1 = (TextView) ringingView
					.findViewById(R.id.ring_refuse_sms_content1);
			// Each of the four preset replies sends its own visible text to the caller and then
			// ends the call, through the two-argument refuseAndHangup.
			refuseSms1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String refuseSmsContent = refuseSms1.getText().toString();
					refuseAndHangup(refuseSmsContent, phoneNumber);

				}
			});

			refuseSms2 = (TextView) ringingView
					.findViewById(R.id.ring_refuse_sms_content2);
			refuseSms2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String refuseSmsContent = refuseSms2.getText().toString();
					refuseAndHangup(refuseSmsContent, phoneNumber);

				}
			});

			refuseSms3 = (TextView) ringingView
					.findViewById(R.id.ring_refuse_sms_content3);
			refuseSms3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String refuseSmsContent = refuseSms3.getText().toString();
					refuseAndHangup(refuseSmsContent, phoneNumber);

				}
			});

			refuseSms4 = (TextView) ringingView
					.findViewById(R.id.ring_refuse_sms_content4);
			refuseSms4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String refuseSmsContent = refuseSms4.getText().toString();
					refuseAndHangup(refuseSmsContent, phoneNumber);

				}
			});

			refuseSmsCustom = (TextView) ringingView
					.findViewById(R.id.ring_refuse_sms_custom_content);
			// The custom entry uses the one-argument overload, which leaves the message to
			// SmsHandler.send.
			refuseSmsCustom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					refuseAndHangup(phoneNumber);
				}
			});

			hangupArea = ringingView.findViewById(R.id.ring4_touch_hangup);
			refuseArea = ringingView.findViewById(R.id.ring4_touch_refuse_sms);
			answerArea = ringingView.findViewById(R.id.ring4_touch_answer);

			hangup = ringingView.findViewById(R.id.ring4_hangup);
			refuse = ringingView.findViewById(R.id.ring4_refuse);
			answer = ringingView.findViewById(R.id.ring4_answer);

			// 获取 操作文字提示。
			final View hangupTips = ringingView
					.findViewById(R.id.ring4_hangup_tips);
			final View refuseTips = ringingView
					.findViewById(R.id.ring4_refuse_tips);
			final View answerTips = ringingView
					.findViewById(R.id.ring4_answer_tips);

			// Each drag area's touch coordinates are relative to the area itself. The button view
			// moves by the same vertical offset and keeps its scale. On press the button grows to
			// 1.5 times its size, the other two areas hide, and the bounce stops. On release
			// everything is restored and the bounce resumes.
			hangupArea.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						hangupActionDownX = (int) event.getX();
						hangupActionDownY = (int) event.getY();
						hangupOriginX = hangup.getX();
						hangupOriginY = hangup.getY();

						hangup.setScaleX((float) 1.5);
						hangup.setScaleY((float) 1.5);

						hangupTips.setVisibility(View.VISIBLE);
						refuseArea.setVisibility(View.INVISIBLE);
						answerArea.setVisibility(View.INVISIBLE);

						stopAni();
						break;
					case MotionEvent.ACTION_UP:

						hangupTips.setVisibility(View.INVISIBLE);
						hangup.setY(hangupOriginY);
						hangup.setScaleX((float) 1.0);
						hangup.setScaleY((float) 1.0);

						refuseArea.setVisibility(View.VISIBLE);
						answerArea.setVisibility(View.VISIBLE);

						continuePlay();
						break;

					case MotionEvent.ACTION_MOVE:

						// A press recorded at column 0 or row 0 reads as no drag, so moves are
						// then ignored.
						if (hangupActionDownX != 0 && hangupActionDownY != 0) {
							stopAni();
							// The button follows the finger vertically. For example, with origin Y
							// 800 and a press at row 500, a finger at row 350 gives 800 - 150 =
							// 650. The hint hides once the lift passes 20 pixels.
							hangup.setY((float) (hangupOriginY
									- (hangupActionDownY - event.getY())));
							if (hangupActionDownY - event.getY() > 20) {
								hangupTips.setVisibility(View.INVISIBLE);
							}
							int actionMoveY = (int) event.getY();

							if ((hangupActionDownY - actionMoveY) > 200) {
								// Setting the press row to 0 fails the drag check above, so the
								// button stops following the finger and the 200 px threshold cannot
								// fire again in this gesture; only the next ACTION_DOWN re-arms it.
								hangupActionDownY = 0;

								PhoneHandler ph = new PhoneHandler(phoneService);
								ph.endCall();
								// Returning false after ending the call stops this listener from
								// consuming the event.
								return false;
							}
						}
						break;
					}
					return true;
				}

			});

			refuseArea.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						refuseActionDownX = (int) event.getX();
						refuseActionDownY = (int) event.getY();
						refuseOriginX = refuse.getX();
						refuseOriginY = refuse.getY();

						refuse.setScaleX((float) 1.5);
						refuse.setScaleY((float) 1.5);

						refuseTips.setVisibility(View.VISIBLE);
						hangupArea.setVisibility(View.INVISIBLE);
						answerArea.setVisibility(View.INVISIBLE);

						stopAni();
						break;
					case MotionEvent.ACTION_UP:

						refuse.setY(refuseOriginY);
						refuse.setScaleX((float) 1.0);
						refuse.setScaleY((float) 1.0);

						refuseTips.setVisibility(View.INVISIBLE);
						hangupArea.setVisibility(View.VISIBLE);
						answerArea.setVisibility(View.VISIBLE);

						continuePlay();

						break;
					case MotionEvent.ACTION_MOVE:
						if (refuseActionDownX != 0 && refuseActionDownY != 0) {
							stopAni();
							refuse.setY((float) (refuseOriginY - (refuseActionDownY - event
									.getY())));
							int actionMoveY = (int) event.getY();

							if (refuseActionDownY - event.getY() > 20) {
								refuseTips.setVisibility(View.INVISIBLE);
							}

							// The reply panel opens once the lift passes 200 pixels. For example,
							// a press at 500 and a finger at 290 gives 210. The row is then set to
							// -1, which still passes the non-zero check, so the button keeps
							// following the finger.
							if ((refuseActionDownY - actionMoveY) > 200) {
								refuseActionDownY = -1;

								refuseSmsWindow();
							}
						}
						break;
					}
					return true;
				}

			});

			answerArea.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						answerActionDownX = (int) event.getX();
						answerActionDownY = (int) event.getY();
						answerOriginX = answer.getX();
						answerOriginY = answer.getY();

						answer.setScaleX((float) 1.5);
						answer.setScaleY((float) 1.5);

						answerTips.setVisibility(View.VISIBLE);
						hangupArea.setVisibility(View.INVISIBLE);
						refuseArea.setVisibility(View.INVISIBLE);
						stopAni();
						break;

					case MotionEvent.ACTION_UP:

						answer.setY(answerOriginY);
						answer.setScaleX((float) 1.0);
						answer.setScaleY((float) 1.0);

						answerTips.setVisibility(View.INVISIBLE);
						hangupArea.setVisibility(View.VISIBLE);
						refuseArea.setVisibility(View.VISIBLE);

						continuePlay();
						break;

					case MotionEvent.ACTION_MOVE:
						if (answerActionDownX != 0 && answerActionDownY != 0) {
							answer.setY((float) (answerOriginY - (answerActionDownY - event
									.getY())));
							// 如果滑动的距离超过了 200，就接听电话。
							stopAni();
							int actionMoveY = (int) event.getY();

							if (answerActionDownY - event.getY() > 20) {
								answerTips.setVisibility(View.INVISIBLE);
							}

							// The answer work runs in Plugin on a one-thread executor. shutdown()
							// accepts no further tasks but lets the queued one finish, and the
							// thread ends after it.
							if ((answerActionDownY - actionMoveY) > 200) {
								answerActionDownY = 0;
								ScheduledExecutorService executor = Executors
										.newSingleThreadScheduledExecutor();
								executor.execute(new Plugin(phoneService));
								executor.shutdown();
								return false;
							}
						}
						break;
					}
					return true;
				}
			});

			playAni();
			return ringingView;
		}

		return null;
	}

	/**
	 * Swaps the drag controls for the reply-message panel. The call keeps ringing until a reply is
	 * chosen.
	 */
	protected void refuseSmsWindow() {
		System.out.println("refuseSms");
		touchArea.setVisibility(View.INVISIBLE);
		refuseWindow.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends through SmsHandler.send and then ends the call. Hang-up happens after the send call
	 * returns.
	 */
	protected void refuseAndHangup(String phoneNumber) {

		SmsHandler smsHandler = new SmsHandler();
		smsHandler.send(phoneService,phoneNumber);

		PhoneHandler ph = new PhoneHandler(phoneService);
		ph.endCall();
	}

	/**
	 * Sends the given text to the given number, then ends the call through PhoneHandler.
	 */
	protected void refuseAndHangup(String refuseSmsContent, String number) {

		SmsHandler smsHandler = new SmsHandler();
		smsHandler.sendSms(phoneService, refuseSmsContent, number);

		PhoneHandler ph = new PhoneHandler(phoneService);
		ph.endCall();

	}

	/**
	 * Cancels all three bounce sets and clears each button's animation. It is called on every move
	 * event, so a button being dragged never animates under the finger. The null checks cover
	 * calls made before playAni has built the sets.
	 */
	private void stopAni() {
		if (answerJump != null) {
			answerJump.cancel();
		}
		answer.clearAnimation();

		if (refuseJump != null) {
			refuseJump.cancel();
		}
		refuse.clearAnimation();
		if (hangupJump != null) {
			hangupJump.cancel();
		}
		hangup.clearAnimation();
	}

	/**
	 * Builds one rise-then-fall set per button. The fall starts 500 ms after the rise. All three
	 * sets share the same two Animation objects. The end listeners chain the sets in a ring:
	 * answer, then refuse, then hangup, then answer again. Each start listener sets its own flag
	 * and clears the other two, so exactly one flag marks the button now bouncing.
	 */
	private void playAni() {
		answerJump = new AnimationSet(true);

		Animation rise = AnimationUtils.loadAnimation(phoneService, R.anim.rise);
		rise.setStartOffset(0);
		Animation fall = AnimationUtils.loadAnimation(phoneService, R.anim.fall);
		fall.setStartOffset(500);
		answerJump.addAnimation(rise);
		answerJump.addAnimation(fall);

		refuseJump = new AnimationSet(true);
		refuseJump.addAnimation(rise);
		refuseJump.addAnimation(fall);

		hangupJump = new AnimationSet(true);
		hangupJump.addAnimation(rise);
		hangupJump.addAnimation(fall);

		answerJump.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Clearing the finished button after starting the next one leaves only one button
				// animating at a time.
				refuse.startAnimation(refuseJump);
				answer.clearAnimation();
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				isAnswerJump = true;
				isHangupJump = false;
				isRefuseJump = false;
			}
		});

		refuseJump.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hangup.startAnimation(hangupJump);
				refuse.clearAnimation();
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				isRefuseJump = true;
				isHangupJump = false;
				isAnswerJump = false;
			}
		});

		System.out.println(System.currentTimeMillis());
		Log.d(TAG, hangupJump.getStartTime() + "");
		hangupJump.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hangup.clearAnimation();
				answer.startAnimation(answerJump);
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				isHangupJump = true;
				isAnswerJump = false;
				isRefuseJump = false;
			}
		});

		answer.startAnimation(answerJump);
	}

	/**
	 * Restarts the bounce on the button whose flag is set and clears the other two. If no set has
	 * started yet, all flags are false and the cycle begins at answer, as playAni does.
	 */
	private void continuePlay() {
		if (isAnswerJump) {
			hangup.clearAnimation();
			refuse.clearAnimation();
			answer.startAnimation(answerJump);
		} else if (isHangupJump) {
			refuse.clearAnimation();
			answer.clearAnimation();
			hangup.startAnimation(hangupJump);

		} else if (isRefuseJump) {
			hangup.clearAnimation();
			answer.clearAnimation();
			refuse.startAnimation(refuseJump);

		} else {// 默认布局
			hangup.clearAnimation();
			refuse.clearAnimation();
			answer.startAnimation(answerJump);
		}
	}

	/**
	 * Returns the video view from the last successful loadWindowView call, or null if there has
	 * been none.
	 */
	public VideoView getVideoView() {
		return videoView;
	}
}
