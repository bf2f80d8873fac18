/*
 * Builds the incoming-call overlay: loadWindowView inflates a layout, fills in the caller's name
 * and number, loops a video from the given URL, and wires buttons for the volume toggle, hanging
 * up, answering, and replying by SMS and then hanging up. loadWindowView must run first, because
 * it stores phoneService and phoneNumber, which the refuse methods and the lookup thread read. A
 * background thread looks up caller details and hands the result to a Handler, which writes it
 * into contactArea on the handler's thread. Both helpers hold the instance only through weak
 * references.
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

public class ThemeType3 {
	private TextView contactName = null;
	private TextView contactArea = null;
	private TextView contactNumber = null;
	private VideoView videoView = null;

	private View hangup = null;
	private View refuseSms = null;
	private View answer = null;
	private View ringingView = null;
	private View refuseWindow = null;
	private View touchArea = null;
	private View refuseClose = null;
	private View vol = null;

	private TextView refuseSms1 = null;
	private TextView refuseSms2 = null;
	private TextView refuseSms3 = null;
	private TextView refuseSms4 = null;
	private TextView refuseSmsCustom = null;
	private AudioManager audioManager = null;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs ThemeType3, and handleMessage runs there. Construct this class on a thread
	 * that has a Looper, such as the main thread.
	 */
	private MyHander hander = new MyHander(this);
	/**
	 * Written by the GetPhoneNoInfo thread and then read by MyHander after the message arrives.
	 */
	public String phoneComming = null;
	
	@SuppressLint("InflateParams")
	public View loadWindowView(final PhoneService phoneService, final String phoneNumber, String url) {
		// With no service there is nothing to inflate against, so no view is built and no fields
		// are set.
		if (phoneService == null) {
			return null;
		}
		this.phoneService = phoneService;
		this.phoneNumber = phoneNumber;
		final String phoneContact = CommonFunctions.getContactNameFromPhoneNum(phoneService, phoneNumber);
		ringingView = LayoutInflater.from(phoneService)
				.inflate(R.layout.view_ringing_type3, null);
		videoView = (VideoView) ringingView.findViewById(R.id.videoView);
		contactName = (TextView) ringingView
				.findViewById(R.id.tv_phonecontact);
		contactNumber = (TextView) ringingView
				.findViewById(R.id.tv_phonenumber);
		contactArea = (TextView) ringingView.findViewById(R.id.tv_phonecoming);
		// If a contact is found, the name line shows the contact and the number line shows the raw
		// number. If not, the name line shows the number and the number line stays empty.
		contactNumber.setText(!"".equals(phoneContact)?phoneNumber:"");
		contactName.setText("".equals(phoneContact)?phoneNumber:phoneContact);
		// Only reached when the phone number itself is empty, so a fixed label is shown instead of
		// a blank.
		if ("".equals(contactName.getText().toString())) {
			contactName.setText("未知号码");
		}
		// Runs off the UI thread. Its result reaches contactArea later through hander.
		new GetPhoneNoInfo(ThemeType3.this).start();
		videoView.setVideoURI(Uri.parse(url));
		videoView.startAnimation(AnimationUtils.loadAnimation(phoneService, R.anim.showview_enter));
		videoView.start();
		// Restarting on completion makes the video loop for as long as the call screen is shown.
		videoView.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.start();
			}
		});
		// The wait animation stays visible until the player reports it is prepared.
		final View waitAni = ringingView.findViewById(R.id.preview_wait_ani);
		waitAni.setVisibility(View.VISIBLE);
		videoView.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				waitAni.setVisibility(View.GONE);
			}
		});
		vol = ringingView.findViewById(R.id.vol);
		audioManager = phoneService.getAudioManager();
		// With the tag set to 0, the check below takes the else branch. That restores the music
		// stream to getLingganVal, shows the sound-on icon, and stores Boolean true in the tag.
		vol.setTag(0);
		if (vol != null && "1".equals(vol.getTag().toString())) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					0, 0);
			((ImageView) vol)
					.setImageResource(R.drawable.shengyinguan);
			vol.setTag(false);
		} else {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					phoneService.getLingganVal(), 0);
			((ImageView) vol)
					.setImageResource(R.drawable.shengyinkai);
			vol.setTag(true);
		}
		// the tag holds whether sound is currently on
		vol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast relies on the tag always being a Boolean, which both setup branches and
				// this handler ensure.
				boolean isopen = (Boolean) v.getTag();
				if (isopen) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							0, 0);
					((ImageView) v)
							.setImageResource(R.drawable.shengyinguan);
					v.setTag(false);
				} else {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							phoneService.getLingganVal(), 0);
					((ImageView) v)
							.setImageResource(R.drawable.shengyinkai);
					v.setTag(true);
				}
			}
		});
		hangup = ringingView.findViewById(R.id.ring3_hangup);
		hangup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneHandler handler = new PhoneHandler(phoneService);
				handler.endCall();
			}
		});
		refuseSms = ringingView.findViewById(R.id.ring3_refuse_sms);
		refuseSms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openRefuseSmsWindow();
			}
		});
		answer = ringingView.findViewById(R.id.ring3_answer);
		answer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plugin runs on a fresh single-thread executor so it does not block the click.
				// Calling shutdown right after execute still lets that one task finish, then the
				// thread ends.
				ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
				mExecutorService.execute(new Plugin(phoneService));
				mExecutorService.shutdown();
			}
		});
		touchArea = ringingView.findViewById(R.id.ring3_touch_area);
		refuseWindow = ringingView.findViewById(R.id.ring3_refuse_sms_window);
		refuseClose = ringingView.findViewById(R.id.ring_refuse_sms_close);
		// Closing the reply window swaps visibility back, the inverse of openRefuseSmsWindow, so
		// only one of the window and the touch area is visible at a time.
		refuseClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refuseWindow.setVisibility(View.INVISIBLE);
				touchArea.setVisibility(View.VISIBLE);
			}
		});
		
		// Each preset reply sends whatever text its TextView currently displays, then ends the
		// call.
		refuseSms1 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content1);
		refuseSms1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String refuseSmsContent = refuseSms1.getText().toString();
				refuseAndHangup(refuseSmsContent, phoneNumber);
			}
		});
		refuseSms2 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content2);
		refuseSms2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String refuseSmsContent = refuseSms2.getText().toString();
				refuseAndHangup(refuseSmsContent, phoneNumber);
			}
		});
		refuseSms3 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content3);
		refuseSms3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String refuseSmsContent = refuseSms3.getText().toString();
				refuseAndHangup(refuseSmsContent, phoneNumber);
			}
		});
		refuseSms4 = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_content4);
		refuseSms4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String refuseSmsContent = refuseSms4.getText().toString();
				refuseAndHangup(refuseSmsContent, phoneNumber);
			}
		});
		// The custom option uses the one-argument overload, which passes no message text to
		// SmsHandler.
		refuseSmsCustom = (TextView) ringingView.findViewById(R.id.ring_refuse_sms_custom_content);
		refuseSmsCustom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refuseAndHangup(phoneNumber);
			}
		});
		return ringingView;
	}
	
	/**
	 * The SMS is sent before the call is ended. Both steps use the stored phoneService, so
	 * loadWindowView must have run.
	 */
	protected void refuseAndHangup(String phoneNumber) {
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.send(phoneService, phoneNumber);
		PhoneHandler handler = new PhoneHandler(phoneService);
		handler.endCall();
	}
	protected void refuseAndHangup(String refuseSmsContent, String phone) {
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.sendSms(phoneService, refuseSmsContent, phone);
		PhoneHandler handler = new PhoneHandler(phoneService);
		handler.endCall();
	}

	protected void openRefuseSmsWindow() {
		refuseWindow.setVisibility(View.VISIBLE);
		touchArea.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns null until loadWindowView has inflated the layout.
	 */
	public VideoView getVideoView() {
		return this.videoView;
	}
	private String phoneNumber = null;
	private PhoneService phoneService = null;
	/**
	 * The weak reference keeps this thread from holding the theme object alive. If the object has
	 * already been collected, the lookup is skipped.
	 */
	static class GetPhoneNoInfo extends Thread {
		WeakReference<ThemeType3> weakReference = null;
		
		public GetPhoneNoInfo(ThemeType3 themeType3) {
			weakReference = new WeakReference<ThemeType3>(themeType3);
		}

		@Override
		public void run() {
			super.run();
			ThemeType3 themeType3 = weakReference.get();
			if(themeType3 !=null){
				try {
					// If the lookup throws, the trace is printed, no message is sent, and
					// contactArea keeps its layout text.
					String result = MobileInfoService.getPhoneInfo(themeType3.phoneNumber);
					themeType3.phoneComming = result;
					// The message code is not checked by MyHander; any message triggers the
					// update.
					themeType3.hander.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	/**
	 * Receives the lookup result on its Looper thread, where the view may be updated.
	 */
	static class MyHander extends Handler{
		WeakReference<ThemeType3> reference = null;
		public MyHander(ThemeType3 themeType3) {
			reference = new WeakReference<ThemeType3>(themeType3);
		}
		@Override
		public void handleMessage(Message msg) {
			ThemeType3 themeType3 = reference.get();
			if(themeType3 != null) {
				// Copies the looked-up text into the area line. If the theme object was collected,
				// the message is ignored.
				themeType3.contactArea.setText(themeType3.phoneComming);
			}
		}
	}
}
