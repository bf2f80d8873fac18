/*
 * Builds the incoming-call overlay view for one theme: it inflates the layout, fills in the
 * caller's name and number, starts the video looping, and wires the close icon, a drag gesture and
 * a reply-message panel. A background GetPhoneNoInfo thread looks up extra caller info and hands
 * it to MyHander, which writes it into contactArea on the handler's thread; phoneComming is the
 * value the two share. loadWindowView must run first, because close, refuseSmsWindow and the touch
 * listener use the views and the activity it stores.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvivel.rings.AppCheckVideo;
import com.zenvivel.rings.R;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.MobileInfoService;

import java.lang.ref.WeakReference;

@SuppressLint({ "NewApi", "InflateParams" })
public class ThemeType1 {

	// Returned by getVideoView so the owning activity can reach the playing video.
	private VideoView videoView;
	private ImageView imgVolume;//关闭按钮
	private View refuseClose; //回复信息页关闭按钮
	
	private RelativeLayout refuseSms;//回复信息
	private RelativeLayout relativeLayout;//touch div
	private View waitAni;
	private TextView contactName;//contact name
	private TextView contactNumber;//phone num
	private TextView contactArea;//phone comming
	private TextView refuseSms1;
	private TextView refuseSms2;
	private TextView refuseSms3;
	private TextView refuseSms4;
	private TextView refuseSmsCustom;
	// Set by loadWindowView; close delegates to it, so it must be set before close is called.
	private AppCheckVideo activity;
	
	// Finger position at ACTION_DOWN, in the touch area's coordinates; a 0 in either coordinate
	// makes the move handler ignore the event.
	protected int actionDownX;
	protected int actionDownY;
	// touchPhone's X and Y at ACTION_DOWN; the icon is dragged relative to this point and snapped
	// back to it on ACTION_UP.
	protected float touchX;
	protected float touchY;
	private ImageView touchPhone;
	private ImageView phoneBg;
	// Created in the field initializer with Handler's no-argument constructor, so it posts to the
	// Looper of the thread that constructs this theme, and that thread must have one.
	private MyHander hander = new MyHander(this);	
	// Written by GetPhoneNoInfo on its worker thread before it sends the message that makes
	// MyHander copy it into contactArea.
	private String phoneComming; 
	private String phoneNumber;
	
	// Returns null without inflating anything when activity is null; otherwise it returns the new
	// root view, which the caller must attach.
	public View loadWindowView(AppCheckVideo activity,final String phoneNumber) {
		if(activity == null)
			return null;
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		String videoUrl = activity.getPlayUrl();
		View ringingView = LayoutInflater.from(activity).inflate(R.layout.view_ringing_type1, null);
		phoneBg = (ImageView)ringingView.findViewById(R.id.service_touch_bg);
		videoView = (VideoView) ringingView.findViewById(R.id.videoView);
		waitAni = ringingView.findViewById(R.id.preview_wait_ani);	
		relativeLayout = (RelativeLayout)ringingView.findViewById(R.id.touchDiv);
		touchPhone = (ImageView)ringingView.findViewById(R.id.service_touch_phone);
		imgVolume = (ImageView)ringingView.findViewById(R.id.vol);
		imgVolume.setImageResource(R.drawable.guanbi01);//关闭
		
		final TextView contactName = (TextView)ringingView.findViewById(R.id.tv_phonecontact);
		final TextView contactNumber = (TextView)ringingView.findViewById(R.id.tv_phonenumber);
		final TextView contactArea = (TextView)ringingView.findViewById(R.id.tv_phonecoming);
		this.contactArea = contactArea;
		this.contactNumber = contactNumber;
		this.contactName = contactName;
		
		//contact number
		//contact name
		String contactNameStr = CommonFunctions.getContactNameFromPhoneNum(activity,phoneNumber);
		// If the lookup returns an empty string, the number goes in the name line and the number
		// line is blanked, so the number shows once; with a match, the name and the number each
		// get a line.
		contactName.setText("".equals(contactNameStr)?phoneNumber:contactNameStr);
		contactNumber.setText("".equals(contactNameStr)?"":phoneNumber);
		// The name line is only empty when both the lookup result and phoneNumber are empty; a
		// fixed fallback label is shown then.
		if("".equals(contactName.getText().toString()))
			contactName.setText("未知号码");		
		
		// Runs off the UI thread; the result arrives later through hander, so contactArea keeps
		// its layout text until then.
		new GetPhoneNoInfo(this).start();//获取phone coming
		
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.showview_enter));
		videoView.start();
		// Restarting on completion makes the video loop for as long as the overlay is up.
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
				// Hides the waiting animation once the media player has prepared the video.
				waitAni.setVisibility(View.GONE);
			}
		});
		
		refuseSms = (RelativeLayout)ringingView.findViewById(R.id.ring1_refuse_sms);
		refuseClose = ringingView.findViewById(R.id.ring1_refuse_sms_close);
		// Closing the reply panel brings back the draggable phone icon that refuseSmsWindow hid.
		refuseClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refuseSms.setVisibility(View.INVISIBLE);
				touchPhone.setVisibility(View.VISIBLE);
			}
		});
		refuseSms1 = (TextView)ringingView.findViewById(R.id.ring_refuse_sms_content1);
		refuseSms1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		refuseSms2 = (TextView)ringingView.findViewById(R.id.ring_refuse_sms_content2);
		refuseSms2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		refuseSms3 =(TextView)ringingView.findViewById(R.id.ring_refuse_sms_content3);
		refuseSms3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		refuseSms4 = (TextView)ringingView.findViewById(R.id.ring_refuse_sms_content4);
		refuseSms4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		refuseSmsCustom = (TextView)ringingView.findViewById(R.id.ring_refuse_sms_custom_content);
		refuseSmsCustom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		// Drag gesture: touchPhone follows the finger, a long upward drag opens the reply panel,
		// and on release the icon returns to its touch-down position. It returns true except in
		// the two horizontal-overflow branches, which return false.
		relativeLayout.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
		        final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
		        final int ACTION_UP   = MotionEvent.ACTION_UP;
		        switch (event.getAction()) {
		        case ACTION_DOWN:
		        	// phoneBg is visible only while a finger is down; ACTION_UP hides it again.
		        	phoneBg.setVisibility(View.VISIBLE);
		        	actionDownX = (int) event.getX();
	                actionDownY = (int) event.getY();
	                touchX = touchPhone.getX();
	                touchY = touchPhone.getY();	
		            break;
		        case ACTION_MOVE:
		        	if(actionDownX == 0 || actionDownY == 0)
		        		break;
		        	// Moves the icon by the finger's offset from the touch-down point: with touchX
		        	// 200, actionDownX 100 and the finger at 130, the icon goes to 200 - (100 -
		        	// 130) = 230.
		        	touchPhone.setX(touchX-(actionDownX - event.getX()));
		        	touchPhone.setY(touchY-(actionDownY - event.getY()));
                    int bottomX = (int) event.getX();
                    int bottomY = (int) event.getY();
                    // Pixel thresholds: horizontal travel beyond 330 either way re-bases
                    // actionDownX, and upward travel beyond 300 opens the panel.
                    int xx = 330;
                    int yy = 300;
                    // Example: down at x 100 and the finger now at 450 gives 350 > 330, so
                    // actionDownX becomes 450 and false is returned; later moves measure from x
                    // 450 while touchX stays the same.
                    if(bottomX - actionDownX > xx){
                    	actionDownX = bottomX;
                    	return flag;
                    }
                    else if(bottomX - actionDownX < -xx){
                    	actionDownX = bottomX;
                    	return flag;
                    }else if(actionDownY - bottomY > yy){
                        // a long upward slide opens the refuse-sms panel
                        actionDownY = -1;
                        // Example: down at y 800 and the finger at 450 gives 350 > 300. Because
                        // actionDownY was just set to -1, actionDownY - bottomY stays negative for
                        // any non-negative Y, so later moves in the same gesture do not reopen the
                        // panel.
                        refuseSmsWindow();
                    }
	    			break;
		        case ACTION_UP:
		        	// Snaps the icon back to its touch-down position whether or not the panel
		        	// opened.
		        	phoneBg.setVisibility(View.INVISIBLE);
	            	touchPhone.setX(touchX);
		            touchPhone.setY(touchY);
		        	break;
		        }
			      return true;
			}
		});
		
		imgVolume.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}			
		});
		return ringingView;
	}

	// Delegates to the activity stored by loadWindowView.
	protected void close() {
		activity.close();
	}

	// Swaps the icon for the reply panel; the panel's close button does the reverse.
	protected void refuseSmsWindow() {
		System.out.println("refuseSms");
		touchPhone.setVisibility(View.INVISIBLE);
		refuseSms.setVisibility(View.VISIBLE);
	}

	public VideoView getVideoView(){
		return videoView;
	}
	
	// Looks up extra info for the theme's phoneNumber on a worker thread. The theme is held weakly
	// so the thread does not keep it reachable, and the lookup is skipped if the theme has already
	// been collected. An exception from the lookup is printed and no message is sent, so
	// contactArea is left unchanged.
	static class GetPhoneNoInfo extends Thread{
		WeakReference<ThemeType1> weakReference = null;
		public GetPhoneNoInfo(ThemeType1 theme){
			weakReference = new WeakReference<ThemeType1>(theme);
		}
		public void run() {
			super.run();
			ThemeType1 theme = (ThemeType1)weakReference.get();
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
	
	// Runs on the Looper it was bound to at construction and copies phoneComming into contactArea.
	// The message's what value is not checked, so any message triggers the update; it does nothing
	// once the theme has been collected.
	static class MyHander extends Handler{
		WeakReference<ThemeType1> reference = null;
		public MyHander(ThemeType1 theme){
			reference = new WeakReference<ThemeType1>(theme);
		}
		@Override
		public void handleMessage(Message msg) {
			ThemeType1 theme = (ThemeType1)reference.get();
			if(theme == null)
				return;
			theme.contactArea.setText(theme.phoneComming);
		}
	}
}
