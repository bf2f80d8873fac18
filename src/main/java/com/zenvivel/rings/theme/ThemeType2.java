/*
 * Builds another incoming-call overlay with the same caller-name fill-in, looping video and
 * background caller-info lookup as the other themes, but its only action is closing: by tapping
 * the close icon or by dragging a handle upward. GetPhoneNoInfo writes phoneComming off the UI
 * thread, and MyHander copies it into contactArea. loadWindowView must run before closeVideo,
 * because it stores activity.
 */
package com.zenvivel.rings.theme;

import android.annotation.SuppressLint;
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

public class ThemeType2 {

	private VideoView videoView;
	private View ringingView;
	private ImageView vol;
	/**
	 * Handle that follows the finger vertically inside touchArea and is snapped back on release.
	 */
	private RelativeLayout handler;//滑动进行关闭
	private RelativeLayout touchArea;
	private AppCheckVideo activity;
	
	private TextView contactName;
	private TextView contactNumber;
	private TextView contactArea;
	private String phoneComming;
	/**
	 * Bound through Handler's no-argument constructor to the Looper of the thread that constructs
	 * this theme.
	 */
	private MyHander hander = new MyHander(this);
	private String phoneNumber;
	
	/**
	 * Finger position at ACTION_DOWN; actionDownY is the origin for the 300-pixel upward close
	 * test.
	 */
	protected int actionDownX;
	protected int actionDownY;
	/**
	 * Handle position at ACTION_DOWN; ACTION_UP restores the handle to touchY.
	 */
	protected float touchX;
	protected float touchY;
	
	private final String TAG = "ThemeType2";
	
	/**
	 * Returns null if activity is null; otherwise it inflates the overlay and returns its
	 * unattached root for the caller to add.
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public View loadWindowView(AppCheckVideo activity,final String phoneNumber){
		if(activity == null)
			return null;
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		
		String videoUrl = activity.getPlayUrl();	
		System.out.println("videoUrl==="+videoUrl);
		ringingView = LayoutInflater.from(activity).inflate(R.layout.view_ringing_type2, null);
		videoView = (VideoView) ringingView.findViewById(R.id.videoView);
		final View waitAni = ringingView.findViewById(R.id.preview_wait_ani);
		
		contactName = (TextView)ringingView.findViewById(R.id.tv_phonecontact);
		contactNumber = (TextView)ringingView.findViewById(R.id.tv_phonenumber);
		contactArea = (TextView)ringingView.findViewById(R.id.tv_phonecoming);
		
		//contact name
		String contactNameStr = CommonFunctions.getContactNameFromPhoneNum(activity,phoneNumber);
		// With an empty lookup result, the number is shown as the name and the number line is
		// blanked; a fixed fallback label appears only when both are empty.
		contactName.setText("".equals(contactNameStr)?phoneNumber:contactNameStr);
		contactNumber.setText("".equals(contactNameStr)?"":phoneNumber);
		if("".equals(contactName.getText().toString()))
			contactName.setText("未知号码");
		
		new GetPhoneNoInfo(this).start();//获取phone coming
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.showview_enter));
		videoView.start();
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
		
		vol = (ImageView) ringingView.findViewById(R.id.vol);
		vol.setImageResource(R.drawable.guanbi01);
		touchArea = (RelativeLayout) ringingView.findViewById(R.id.ring2_touch_area);
		handler = (RelativeLayout) ringingView.findViewById(R.id.ring2_close_handler);
		// Drags the handle to the finger's Y and closes once the finger is more than 300 pixels
		// above its touch-down point. It returns true except on that close, so the area keeps
		// receiving the gesture's events.
		touchArea.setOnTouchListener(new View.OnTouchListener() {			
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();

                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    actionDownX = (int) event.getX();
                    actionDownY = (int) event.getY();
                    touchX = handler.getX();
                    touchY = handler.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The handle's Y is set directly to the touch Y, which is in touchArea's
                    // coordinates, rather than offset from the handle's start.
                    handler.setY(event.getY());
                    int bottomY = (int) event.getY();
                    int yy = 300;
                    // Example: down at y 900 and the finger at 580 gives 320 > 300, so the overlay
                    // closes; actionDownY moves to 580, so a further close would need another 300
                    // pixels.
                    if(actionDownY - bottomY > yy){
                        actionDownY = bottomY;
                        // a long upward slide closes the video
                        closeVideo();
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                	// Restores the handle to where it was at touch-down.
                	handler.setY(touchY);
                    break;

                }
                return true;
            } 
        });
		vol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeVideo();
			}
		});
		return ringingView;
	}
	
	/**
	 * Logs and asks the activity to close; both the close icon and the upward slide end here.
	 */
	protected void closeVideo(){
		Log.d(TAG, "close()");
		activity.close();
	}
	
	public VideoView getVideoView(){
		return videoView;
	}
	
	/**
	 * Worker thread for the caller-info lookup. It holds the theme weakly and skips the work if
	 * the theme was collected; on an exception it prints it and sends nothing.
	 */
	static class GetPhoneNoInfo extends Thread{
		WeakReference<ThemeType2> weakReference = null;
		public GetPhoneNoInfo(ThemeType2 theme){
			weakReference = new WeakReference<ThemeType2>(theme);
		}
		public void run() {
			super.run();
			ThemeType2 theme = (ThemeType2)weakReference.get();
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
	 * Copies phoneComming into contactArea on its bound Looper for any message, and does nothing
	 * once the theme is gone.
	 */
	static class MyHander extends Handler{
		WeakReference<ThemeType2> reference = null;
		public MyHander(ThemeType2 theme){
			reference = new WeakReference<ThemeType2>(theme);
		}
		@Override
		public void handleMessage(Message msg) {
			ThemeType2 theme = (ThemeType2)reference.get();
			if(theme == null)
				return;
			theme.contactArea.setText(theme.phoneComming);
		}
	}
}
