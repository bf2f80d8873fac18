/*
 * Previews the incoming-call video window. It loads the saved ring style from the config database,
 * builds the matching theme's view from six themes with the device phone number, and puts it into
 * the root layout. The video comes in the intent as a VideoInfos extra, and getPlayUrl turns it
 * into a play URL. The window is rebuilt on every resume. Closing goes through a weakly referenced
 * handler, which either opens the main page once after the guide flow or simply finishes with a
 * slide animation.
 */
package com.zenvivel.rings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.db.LgConfigDB;
import com.zenvivel.rings.entity.LgConfig;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.theme.ThemeType1;
import com.zenvivel.rings.theme.ThemeType2;
import com.zenvivel.rings.theme.ThemeType3;
import com.zenvivel.rings.theme.ThemeType4;
import com.zenvivel.rings.theme.ThemeType5;
import com.zenvivel.rings.theme.ThemeType6;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.DBHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class AppCheckVideo extends Activity {
	private String TAG;
	private AudioManager audioManager;

	private ThemeType1 themeType1;
	private ThemeType2 themeType2;
	private ThemeType3 themeType3;
	private ThemeType4 themeType4;
	private ThemeType5 themeType5;
	private ThemeType6 themeType6;

	private VideoView pv;
	private LgConfig config;

	public AudioManager getAudioManager() {
		return audioManager;
	}

	public String getPlayUrl() {
		// close only queues a message, so execution still continues to the return below.
		if (info == null) {
			close();
		}
		return CommonFunctions.getPlayUrl(info);
	}

	private VideoInfos info;
	private View winView;

	private int ringStyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_check_video);
		// Read under the key VideoInfo, and may be null.
		info = (VideoInfos) getIntent().getSerializableExtra(
				"VideoInfo");

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Fetched on every resume; onKeyDown uses it for the volume keys.
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		buildRingWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (pv != null) {
			pv.removeCallbacks(null);
		}
	}

	private void buildRingWindow() {
		// The config is loaded on each build, and the database is closed right away.
		LgConfigDB configDB = new LgConfigDB(new DBHelper(this));
		config = configDB.load();
		configDB.closeDb();
		winView = initWindowsView();
		RelativeLayout root = (RelativeLayout)this.findViewById(R.id.root);
		// Clears the previous theme view so repeated resumes do not stack views.
		root.removeAllViews();
		root.addView(winView);
	}

	private View initWindowsView() {
		View winView = null;

		String phoneNum = getPhoneNumber();
		ringStyle = config.getRingStyle();
		Log.d(TAG, "call_mode:" + ringStyle);

		// Styles outside 1 to 6 fall back to theme 1, so one of the six branches below always
		// runs.
		if (ringStyle <= 0 || ringStyle > 6) {
			ringStyle = 1;
		}

		if (ringStyle == 1) {
			themeType1 = new ThemeType1();
			winView = themeType1.loadWindowView(this, phoneNum);
			pv = themeType1.getVideoView();
		}
		if (ringStyle == 2) {
			themeType2 = new ThemeType2();
			winView = themeType2.loadWindowView(this, phoneNum);
			pv = themeType2.getVideoView();
		}
		if (ringStyle == 3) {
			themeType3 = new ThemeType3();
			winView = themeType3.loadWindowView(this, phoneNum);
			pv = themeType3.getVideoView();
		}
		if (ringStyle == 4) {
			themeType4 = new ThemeType4();
			winView = themeType4.loadWindowView(this, phoneNum);
			pv = themeType4.getVideoView();
		}
		if (ringStyle == 5) {
			themeType5 = new ThemeType5();
			winView = themeType5.loadWindowView(this, phoneNum);
			pv = themeType5.getVideoView();
		}
		if (ringStyle == 6) {
			themeType6 = new ThemeType6();
			winView = themeType6.loadWindowView(this, phoneNum);
			pv = themeType6.getVideoView();
		}
		return winView;
	}

	/**关闭activity*/
	public void close() {
		// Finishing is deferred to the handler, so it runs on the main thread after the current
		// event.
		mHandler.sendEmptyMessage(Mode.LastEnterCheck);
	}

	@Override
	protected void onDestroy() {
		if (ringStyle == 6 && themeType6 != null) {
			themeType6.setCallback();
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public MyHandler mHandler = new MyHandler(this);

	static class MyHandler extends Handler {
		WeakReference<AppCheckVideo> weakReference = null;

		public MyHandler(AppCheckVideo appCheckVideo) {
			weakReference = new WeakReference<AppCheckVideo>(appCheckVideo);
		}

		@Override
		public void handleMessage(Message msg) {
			AppCheckVideo appCheckVideo = weakReference.get();
			if (appCheckVideo == null) {
				return;
			}
			try {
				// AppGuide.appguide is a static flag. When it is set, it is cleared once and the
				// main page is opened instead of just returning.
				if (AppGuide.appguide) {
					AppGuide.appguide = false;
					Intent intent = new Intent();
					intent.setClass(appCheckVideo, MainPage.class);
					appCheckVideo.startActivity(intent);
					appCheckVideo.finish();
					appCheckVideo.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);

				} else {
					appCheckVideo.finish();
					appCheckVideo.overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String tel = tm.getLine1Number();
		// A number not 11 characters long is replaced by a fixed 11-character placeholder, while a
		// null number passes through unchanged.
		if (tel != null && tel.length() != 11) {
			tel = "13800138000";
		}
		return tel;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed because the method always returns true. The volume keys are
		// therefore handled here on the music stream, showing the system volume UI.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
		}
		return true;
	}
}
