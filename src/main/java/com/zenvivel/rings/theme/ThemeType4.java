/*
 * Builds and drives a full-screen incoming-call view: a looping video, caller details, and three
 * drag-up buttons (hang up, reply by SMS, answer). loadWindowView inflates the layout, fills in
 * name and number, starts a background lookup whose result reaches the area label through
 * MyHander, and wires the touch listeners. While idle, playAni chains jump animations across the
 * three buttons in turn, and flags record which button is mid-jump. Pressing any button calls
 * stopAni and hides the other two touch areas; releasing restores them and continuePlay resumes
 * the chain from the recorded button.
 */
package com.zenvivel.rings.theme;

import android.annotation.SuppressLint;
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

import com.zenvivel.rings.AppCheckVideo;
import com.zenvivel.rings.R;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.MobileInfoService;

import java.lang.ref.WeakReference;

public class ThemeType4 {

	public ThemeType4() {

	}

	private String TAG = "ThemeType4";

	private VideoView videoView;
	private View ringingView;

	private TextView contactName, contactNumber, contactArea;

	private View hangup, refuse, answer, hangupArea, answerArea, refuseArea;

	private View touchArea;

	private View refuseClose, refuseWindow;

	private TextView refuseSms1, refuseSms2, refuseSms3, refuseSms4;

	private TextView refuseSmsCustom;

	private ImageView vol;

	/**
	 * Button positions captured on ACTION_DOWN so ACTION_UP can snap the dragged button back; the
	 * down coordinates below are in the touch area's own coordinates.
	 */
	protected float hangupOriginX, hangupOriginY;

	protected float refuseOriginX, refuseOriginY;

	protected float answerOriginX, answerOriginY;

	private AnimationSet hangupJump, answerJump, refuseJump;

	/**
	 * A zero value doubles as "no press recorded", so ACTION_MOVE ignores moves until ACTION_DOWN
	 * stores a non-zero pair.
	 */
	protected int answerActionDownY, answerActionDownX;

	protected int refuseActionDownY, refuseActionDownX;

	protected int hangupActionDownY, hangupActionDownX;

	private String phoneNumber;

	/**
	 * Written by the lookup thread and read by MyHander on the handler's thread.
	 */
	protected CharSequence phoneComming;

	/**
	 * Exactly one flag is set by whichever jump animation last started; continuePlay reads them to
	 * resume the chain.
	 */
	protected boolean isAnswerJump = false, isRefuseJump = false,
			isHangupJump = false;

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs this object and the label update runs there, not on the lookup thread.
	 */
	private MyHander hander = new MyHander(this);

	private AppCheckVideo activity;

	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public View loadWindowView(AppCheckVideo activity, final String phoneNumber) {
		if (activity != null) {
			this.activity = activity;
			this.phoneNumber = phoneNumber;
			String path = activity.getPlayUrl();

			ringingView = LayoutInflater.from(activity).inflate(
					R.layout.view_ringing_type4, null);

			videoView = (VideoView) ringingView.findViewById(R.id.videoView);
			contactName = (TextView) ringingView
					.findViewById(R.id.tv_phonecontact);
			contactNumber = (TextView) ringingView
					.findViewById(R.id.tv_phonenumber);
			contactArea = (TextView) ringingView
					.findViewById(R.id.tv_phonecoming);
			String temp = CommonFunctions.getContactNameFromPhoneNum(
					activity, phoneNumber);
			// An empty lookup result puts the raw number in the name field and blanks the number
			// field; otherwise the name and number each get their own field.
			contactName.setText(("".equals(temp)) ? phoneNumber
					: temp);
			contactNumber.setText("".equals(temp) ? "" : phoneNumber);

			// If the shown name is still empty, so the lookup and the number both gave nothing, a
			// fixed fallback label is shown.
			if ("".equals(contactName.getText().toString())) {
				contactName.setText("未知号码");
			}

			// Look up the caller's location in the background
			new GetPhoneNoInfo(this).start();

			videoView.setVideoURI(Uri.parse(path));
			videoView.startAnimation(AnimationUtils.loadAnimation(activity,
					R.anim.showview_enter));
			videoView.start();
			// Restarting on completion makes the video loop for as long as the view is shown.
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					videoView.start();
				}
			});
			final View waitAni = ringingView.findViewById(R.id.preview_wait_ani);
			// The wait animation stays visible until the player is prepared, then is removed from
			// layout.
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					waitAni.setVisibility(View.GONE);
				}
			});
			vol = (ImageView) ringingView
					.findViewById(R.id.vol);
			vol.setImageResource(R.drawable.guanbi01);
			vol.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.close();
				}
			});

			refuseWindow = ringingView
					.findViewById(R.id.ring4_refuse_sms_window);
			touchArea = ringingView.findViewById(R.id.ring4_touch_area);

			refuseClose = ringingView
					.findViewById(R.id.ring_refuse_sms_close);
			// Closing the reply window hides it and brings back the touch area that
			// refuseSmsWindow hid.
			refuseClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					refuseWindow.setVisibility(View.INVISIBLE);
					touchArea.setVisibility(View.VISIBLE);
				}
			});

			refuseSms1 = (TextView) ringingView
					.findViewById(R.id.ring_refuse_sms_content1);
			// Each preset reply sends its own displayed text and the caller's number to
			// refuseAndHangup; the custom entry below uses the one-argument overload with only the
			// number.
			refuseSms1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String msg = refuseSms1.getText().toString();
					refuseAndHangup(msg, phoneNumber);
				}
			});

			refuseSms2 = (TextView) ringingView
					.findViewById(R.id.ring_refuse_sms_content2);
			refuseSms2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String msg = refuseSms2.getText().toString();
					refuseAndHangup(msg, phoneNumber);
				}
			});

			refuseSms3 = (TextView) ringingView
					.findViewById(R.id.ring_refuse_sms_content3);
			refuseSms3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String msg = refuseSms3.getText().toString();
					refuseAndHangup(msg, phoneNumber);
				}
			});

			refuseSms4 = (TextView) ringingView
					.findViewById(R.id.ring_refuse_sms_content4);
			refuseSms4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String msg = refuseSms4.getText().toString();
					refuseAndHangup(msg, phoneNumber);
				}
			});

			refuseSmsCustom = (TextView) ringingView
					.findViewById(R.id.ring_refuse_sms_custom_content);
			refuseSmsCustom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					refuseAndHangup(phoneNumber);
				}
			});

			hangupArea = ringingView.findViewById(R.id.ring4_touch_hangup);
			refuseArea = ringingView
					.findViewById(R.id.ring4_touch_refuse_sms);
			answerArea = ringingView.findViewById(R.id.ring4_touch_answer);

			hangup = ringingView.findViewById(R.id.ring4_hangup);
			refuse = ringingView.findViewById(R.id.ring4_refuse);
			answer = ringingView.findViewById(R.id.ring4_answer);

			final View hangupTips = ringingView
					.findViewById(R.id.ring4_hangup_tips);
			final View refuseTips = ringingView
					.findViewById(R.id.ring4_refuse_tips);
			final View answerTips = ringingView
					.findViewById(R.id.ring4_answer_tips);
			// All three touch listeners follow the same pattern: DOWN enlarges the button 1.5x,
			// shows its tip and hides the other two areas; MOVE makes the button follow the finger
			// vertically; UP restores size, position and the other areas. Returning true claims
			// the gesture.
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

						hangup.setScaleX(1.5f);
						hangup.setScaleY(1.5f);
						hangupTips.setVisibility(View.VISIBLE);

						refuseArea.setVisibility(View.INVISIBLE);
						answerArea.setVisibility(View.INVISIBLE);
						stopAni();
						break;
					case MotionEvent.ACTION_MOVE:
						// Also skips moves after the 200-pixel threshold reset the down Y to 0,
						// and when the press landed exactly on x or y 0.
						if (hangupActionDownX == 0 || hangupActionDownY == 0) {
							break;
						}
						stopAni();
						// The button follows the finger: a press at y=400 moved to y=150 gives an
						// offset of 250, so the button sits 250 pixels above its origin.
						hangup.setY(hangupOriginY - (hangupActionDownY
								- event.getY()));

						// The tip hides once the finger has moved more than 20 pixels upward.
						if (hangupActionDownY - event.getY() > 20) {
							hangupTips.setVisibility(View.INVISIBLE);
						}

						int x = (int) event.getY();

						// In the 400 to 150 example, 250 exceeds 200, so the down Y is cleared,
						// later moves are ignored by the guard, and false is returned for this
						// event.
						if ((hangupActionDownY - x) > 200) {
							hangupActionDownY = 0;
							return false;
						}

						break;
					case MotionEvent.ACTION_UP:
						hangupTips.setVisibility(View.INVISIBLE);
						hangup.setY(hangupOriginY);
						hangup.setScaleX(1f);
						hangup.setScaleY(1f);

						refuseArea.setVisibility(View.VISIBLE);
						answerArea.setVisibility(View.VISIBLE);
						// Resumes the jump chain at whichever button the flags record.
						continuePlay();
						break;

					default:
						break;
					}
					return true;
				}
			});
			refuseArea.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						refuseActionDownX = (int) event.getX();
						refuseActionDownY = (int) event.getY();

						refuseOriginX = refuse.getX();
						refuseOriginY = refuse.getY();

						refuse.setScaleX(1.5f);
						refuse.setScaleY(1.5f);
						refuseTips.setVisibility(View.VISIBLE);

						hangupArea.setVisibility(View.INVISIBLE);
						answerArea.setVisibility(View.INVISIBLE);
						stopAni();

						break;
					case MotionEvent.ACTION_MOVE:
						if (refuseActionDownX == 0 || refuseActionDownY == 0) {
							break;
						}
						stopAni();
						refuse.setY(refuseOriginY
								- (refuseActionDownY - event.getY()));

						int x = (int) event.getY();
						if (refuseActionDownY - event.getY() > 20) {
							refuseTips.setVisibility(View.INVISIBLE);
						}
						// Past 200 pixels up, the reply window opens. The down Y becomes -1 rather
						// than 0, so the guard at the top of the move case does not trip and later
						// moves still position the button.
						if ((refuseActionDownY - x) > 200) {
							refuseActionDownY = -1;
							refuseSmsWindow();
						}

						break;
					case MotionEvent.ACTION_UP:
						refuse.setY(refuseOriginY);
						refuse.setScaleX(1f);
						refuse.setScaleY(1f);
						refuseTips.setVisibility(View.INVISIBLE);

						hangupArea.setVisibility(View.VISIBLE);
						answerArea.setVisibility(View.VISIBLE);
						continuePlay();
						break;

					default:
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

						answer.setScaleX(1.5f);
						answer.setScaleY(1.5f);
						answerTips.setVisibility(View.VISIBLE);

						hangupArea.setVisibility(View.INVISIBLE);
						refuseArea.setVisibility(View.INVISIBLE);
						stopAni();
						break;
					case MotionEvent.ACTION_MOVE:
						if (answerActionDownX == 0 || answerActionDownY == 0) {
							break;
						}
						// Unlike the other two handlers, the position update comes before stopAni
						// here; the effect per event is the same.
						answer.setY(answerOriginY
								- (answerActionDownY - event.getY()));
						stopAni();
						int x = (int) event.getY();
						if (answerActionDownY - event.getY() > 20) {
							answerTips.setVisibility(View.INVISIBLE);
						}

						if ((answerActionDownY - x) > 200) {
							answerActionDownY = 0;
							return false;
						}
						break;
					case MotionEvent.ACTION_UP:
						answer.setY(answerOriginY);
						answer.setScaleX(1f);
						answer.setScaleY(1f);

						answerTips.setVisibility(View.INVISIBLE);

						hangupArea.setVisibility(View.VISIBLE);
						refuseArea.setVisibility(View.VISIBLE);
						continuePlay();
						break;

					default:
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
	 * Holds the theme weakly so the thread does not keep it reachable; if it has already been
	 * collected, run exits without a lookup.
	 */
	static class GetPhoneNoInfo extends Thread {
		WeakReference<ThemeType4> weakReference = null;

		public GetPhoneNoInfo(ThemeType4 themeType3) {
			weakReference = new WeakReference<ThemeType4>(themeType3);
		}

		@Override
		public void run() {
			super.run();
			ThemeType4 themeType3 = weakReference.get();
			if (themeType3 == null) {
				return;
			}

			try {
				// On success the result is stored and message 1 is sent; if getPhoneInfo throws,
				// the trace is printed, no message is sent and the area label keeps its previous
				// text.
				themeType3.phoneComming = MobileInfoService
						.getPhoneInfo(themeType3.phoneNumber);
				themeType3.hander.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static class MyHander extends Handler {
		WeakReference<ThemeType4> reference = null;

		public MyHander(ThemeType4 themeType3) {
			reference = new WeakReference<ThemeType4>(themeType3);
		}

		@Override
		public void handleMessage(Message msg) {
			ThemeType4 themeType3 = reference.get();
			if (themeType3 != null) {
				themeType3.contactArea.setText(themeType3.phoneComming);
			}
		}
	}

	/**
	 * Swaps the touch area for the reply window; refuseClose reverses this.
	 */
	protected void refuseSmsWindow() {
		System.out.println("refuseSms");
		touchArea.setVisibility(View.INVISIBLE);
		refuseWindow.setVisibility(View.VISIBLE);
	}

	protected void refuseAndHangup(String msg, String phone) {

	}

	protected void refuseAndHangup(String phoneNumer) {
	}

	/**
	 * Cancels all three sets and clears each button's animation, so no end listener restarts the
	 * chain while a button is held; the null checks cover calls made before playAni has built the
	 * sets.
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
	 * The same rise and fall instances are added to all three sets; fall starts 500 ms after rise,
	 * and true shares the set's interpolator with its children.
	 */
	private void playAni() {
		answerJump = new AnimationSet(true);
		Animation rise = AnimationUtils.loadAnimation(activity, R.anim.rise);
		rise.setStartOffset(0);
		Animation fall = AnimationUtils.loadAnimation(activity, R.anim.fall);
		fall.setStartOffset(500);
		answerJump.addAnimation(rise);
		answerJump.addAnimation(fall);
		refuseJump = new AnimationSet(true);
		refuseJump.addAnimation(rise);
		refuseJump.addAnimation(fall);
		hangupJump = new AnimationSet(true);
		hangupJump.addAnimation(rise);
		hangupJump.addAnimation(fall);

		// The three buttons jump in turn: answer -> refuse -> hangup -> answer
		answerJump.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isAnswerJump = true;
				isHangupJump = false;
				isRefuseJump = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				refuse.startAnimation(refuseJump);
				answer.clearAnimation();
			}
		});
		refuseJump.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isRefuseJump = true;
				isHangupJump = false;
				isAnswerJump = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hangup.startAnimation(hangupJump);
				refuse.clearAnimation();
			}
		});
		System.out.println(System.currentTimeMillis());
		Log.d(TAG, hangupJump.getStartTime() + "");
		hangupJump.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isHangupJump = true;
				isAnswerJump = false;
				isRefuseJump = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hangup.clearAnimation();
				answer.startAnimation(answerJump);
			}
		});
		answer.startAnimation(answerJump);
	}

	/**
	 * Restarts the set of the button that was jumping when stopAni ran and clears the other two;
	 * with no flag set, as before the first animation starts, it begins at answer.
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
		} else {
			hangup.clearAnimation();
			refuse.clearAnimation();
			answer.startAnimation(answerJump);
		}
	}

	/**
	 * Lets the host reach the video player that loadWindowView set up; null until that method has
	 * run with a non-null activity.
	 */
	public VideoView getVideoView() {
		return videoView;
	}
}
