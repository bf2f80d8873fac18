/*
 * Builds an incoming-call overlay with several buttons over a looping video; the reply button
 * opens a panel of preset replies. Tapping a preset reply passes its text and the caller's number
 * to refuseAndHangup, and the custom entry passes only the number. As in the other themes,
 * GetPhoneNoInfo fetches extra caller info on a worker thread, stores it in phoneComming and
 * signals MyHander, which shows it in contactArea. This theme keeps no activity field; the close
 * icon uses loadWindowView's parameter instead.
 */
package com.zenvivel.rings.theme;

import android.annotation.SuppressLint;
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

import com.zenvivel.rings.AppCheckVideo;
import com.zenvivel.rings.R;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.MobileInfoService;

import java.lang.ref.WeakReference;

public class ThemeType3 {

	private VideoView videoView;
	private View ringingView;
	private View hangup;//拒绝
	private View refuseSms;//回复短信
	private View answer;//接听
	private View touchArea;
	private View refuseWindow;
	
	private View refuseClose;
	private TextView refuseSms1;
	private TextView refuseSms2;
	private TextView refuseSms3;
	private TextView refuseSms4;
	private TextView refuseSmsCustom;
	
	private ImageView vol;
	private TextView contactName;
	private TextView contactNumber;
	private TextView contactArea;
	/**
	 * Public, unlike the other fields; GetPhoneNoInfo writes it and MyHander reads it.
	 */
	public String phoneComming;
	/**
	 * Bound through Handler's no-argument constructor to the Looper of the thread that constructs
	 * this theme.
	 */
	private MyHander hander = new MyHander(this);	
	private String phoneNumber;


	/**
	 * Returns null if activity is null; otherwise it returns the inflated overlay root for the
	 * caller to attach. The reply listeners capture phoneNumber.
	 */
	@SuppressLint("InflateParams")
	public View loadWindowView(AppCheckVideo activity,final String phoneNumber){
		if(activity == null)
			return null;
		
		String videoUrl = activity.getPlayUrl();
		this.phoneNumber = phoneNumber;
		ringingView = LayoutInflater.from(activity).inflate(R.layout.view_ringing_type3, null);
		videoView = (VideoView) ringingView.findViewById(R.id.videoView);
		
		contactName = (TextView)ringingView.findViewById(R.id.tv_phonecontact);
		contactNumber = (TextView)ringingView.findViewById(R.id.tv_phonenumber);
		contactArea = (TextView)ringingView.findViewById(R.id.tv_phonecoming);
		
		//contact name
		String contactNameStr = CommonFunctions.getContactNameFromPhoneNum(activity,phoneNumber);
		// With an empty lookup result, the number fills the name line and the number line is
		// blanked; a fixed fallback label is used only if both are empty.
		contactName.setText("".equals(contactNameStr)?phoneNumber:contactNameStr);
		contactNumber.setText("".equals(contactNameStr)?"":phoneNumber);
		if("".equals(contactName.getText().toString()))
			contactName.setText("未知号码");
		// Started before the video setup, so the lookup runs alongside it; the result reaches
		// contactArea later through hander.
		new GetPhoneNoInfo(this).start();//获取phone coming
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.showview_enter));
		videoView.start();
		// waitAni is looked up after start(); the prepared listener below hides it once the video
		// is ready.
		final View waitAni = ringingView.findViewById(R.id.preview_wait_ani);
		// Restarting on completion loops the video.
		videoView.setOnCompletionListener(new OnCompletionListener() {
			/*循环播放*/
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.start();
			}
		});
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				waitAni.setVisibility(View.GONE);
			}
		});

		vol = (ImageView)ringingView.findViewById(R.id.vol);
		vol.setImageResource(R.drawable.guanbi01);//关闭
		// activity here is the method parameter captured by the listener, because this class
		// stores no activity field.
		vol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.close();
			}
		});		
		hangup = ringingView.findViewById(R.id.ring3_hangup);
		hangup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		refuseSms = ringingView.findViewById(R.id.ring3_refuse_sms);
		// Opens the preset-reply panel and hides the touch area; refuseClose reverses this.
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
			}
		});
		
		touchArea = ringingView.findViewById(R.id.ring3_touch_area);
		refuseWindow = ringingView.findViewById(R.id.ring3_refuse_sms_window);
		refuseClose = ringingView.findViewById(R.id.ring_refuse_sms_close);
		// Hides the reply panel and shows the touch area again, undoing openRefuseSmsWindow.
		refuseClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refuseWindow.setVisibility(View.INVISIBLE);
				touchArea.setVisibility(View.VISIBLE);
			}
		});
		refuseSms1 = (TextView)ringingView.findViewById(R.id.ring_refuse_sms_content1);
		// Each preset reply sends its label text and the caller's number to refuseAndHangup; the
		// text is read at click time, so the label's current text is what gets passed.
		refuseSms1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text = refuseSms1.getText().toString();
				refuseAndHangup(text,phoneNumber);
			}
		});
		refuseSms2 = (TextView)ringingView.findViewById(R.id.ring_refuse_sms_content2);
		refuseSms2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = refuseSms2.getText().toString();
				refuseAndHangup(text,phoneNumber);
			}
		});
		refuseSms3 =(TextView)ringingView.findViewById(R.id.ring_refuse_sms_content3);
		refuseSms3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text = refuseSms3.getText().toString();
				refuseAndHangup(text,phoneNumber);				
			}
		});
		refuseSms4 = (TextView)ringingView.findViewById(R.id.ring_refuse_sms_content4);
		refuseSms4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String text = refuseSms4.getText().toString();
				refuseAndHangup(text,phoneNumber);
			}
		});
		refuseSmsCustom = (TextView)ringingView.findViewById(R.id.ring_refuse_sms_custom_content);
		// The custom entry uses the one-argument overload and passes just the number.
		refuseSmsCustom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refuseAndHangup(phoneNumber);				
			}
		});
		return ringingView;
	}

	protected void refuseAndHangup(String phoneNumber) {
		
	}

	protected void refuseAndHangup(String text, String phoneNumber) {
		
	}

	/**
	 * Must run after loadWindowView, which looks up refuseWindow and touchArea.
	 */
	protected void openRefuseSmsWindow() {
		refuseWindow.setVisibility(View.VISIBLE);
		touchArea.setVisibility(View.INVISIBLE);
		
	}
	
	public VideoView getVideoView(){
		return videoView;
	}
	
	/**
	 * Worker thread for the caller-info lookup. Through the weak reference it skips the lookup if
	 * the theme was collected; exceptions are printed and no message is sent.
	 */
	static class GetPhoneNoInfo extends Thread{
		WeakReference<ThemeType3> weakReference = null;
		public GetPhoneNoInfo(ThemeType3 theme){
			weakReference = new WeakReference<ThemeType3>(theme);
		}
		public void run() {
			super.run();
			ThemeType3 theme = (ThemeType3)weakReference.get();
			if(theme == null)
				return;
			try {
				String resphoneComming = MobileInfoService.getPhoneInfo(theme.phoneNumber);
				theme.phoneComming = resphoneComming;
				theme.hander.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	}
	
	/**
	 * Sets contactArea from phoneComming on its bound Looper for any message, and does nothing
	 * once the theme is gone.
	 */
	static class MyHander extends Handler{
		WeakReference<ThemeType3> reference = null;
		public MyHander(ThemeType3 theme){
			reference = new WeakReference<ThemeType3>(theme);
		}
		@Override
		public void handleMessage(Message msg) {
			ThemeType3 theme = (ThemeType3)reference.get();
			if(theme == null)
				return;
			theme.contactArea.setText(theme.phoneComming);
		}
	}
	
}
