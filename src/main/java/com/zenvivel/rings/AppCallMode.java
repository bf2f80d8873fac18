/*
 * Lets the user pick one of six call modes, each shown as an image tile. The current choice lives
 * in LingGanData.phoneCallode as a number from 1 to 6, and the matching check view marks it. A tap
 * stores the new number, hides every check view, shows the chosen one and persists the value with
 * saveUser(true). Back, whether by key or the return button, opens AppSetting and finishes this
 * screen.
 */
package com.zenvivel.rings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.zenvivel.rings.constant.LingGanData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class AppCallMode extends Activity implements OnClickListener {
	/**
	 * checkModeN is the indicator for the mode whose phoneCallode value is N.
	 */
	private View checkMode1;
	private View checkMode2;
	private View checkMode3;
	private View checkMode4;
	private View checkMode5;
	private View checkMode6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup runs inside one try, so any exception is printed and the screen keeps whatever
		// was built before it.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.appcallmode);
			findViewById(R.id.setting_fanhuibg).setOnClickListener(this);

			
			View mode1 = findViewById(R.id.call_mode_1);
			// Each tile loads its image from a numeric drawable URI through ImageLoader, using the
			// application's shared display options.
			ImageLoader.getInstance().displayImage("drawable://2130837604",
					(ImageView) mode1, UILApplication.instance.options);
			mode1.setOnClickListener(this);
			
			
			View mode2 = findViewById(R.id.call_mode_2);
			ImageLoader.getInstance().displayImage("drawable://2130837603",
					(ImageView) mode2, UILApplication.instance.options);
			mode2.setOnClickListener(this);
			
			
			View mode3 = findViewById(R.id.call_mode_3);
			ImageLoader.getInstance().displayImage("drawable://2130837602",
					(ImageView) mode3, UILApplication.instance.options);
			mode3.setOnClickListener(this);
			
			
			View mode4 = findViewById(R.id.call_mode_4);
			ImageLoader.getInstance().displayImage("drawable://2130837605",
					(ImageView) mode4, UILApplication.instance.options);
			mode4.setOnClickListener(this);
			
			
			View mode5 = findViewById(R.id.call_mode_5);
			ImageLoader.getInstance().displayImage("drawable://2130837606",
					(ImageView) mode5, UILApplication.instance.options);
			mode5.setOnClickListener(this);
			
			
			View mode6 = findViewById(R.id.call_mode_6);
			ImageLoader.getInstance().displayImage("drawable://2130837607",
					(ImageView) mode6, UILApplication.instance.options);
			mode6.setOnClickListener(this);
			
			
			checkMode1 = findViewById(R.id.check_mode_1);
			checkMode2 = findViewById(R.id.check_mode_2);
			checkMode3 = findViewById(R.id.check_mode_3);
			checkMode4 = findViewById(R.id.check_mode_4);
			checkMode5 = findViewById(R.id.check_mode_5);
			checkMode6 = findViewById(R.id.check_mode_6);

			// At most one indicator ends up visible. For example, 3 shows only checkMode3, and a
			// value outside 1 to 6 hides all six.
			if (LingGanData.phoneCallode == 1) {
				checkMode1.setVisibility(View.VISIBLE);
			} else {
				checkMode1.setVisibility(View.GONE);
			}
			if (LingGanData.phoneCallode == 2) {
				checkMode2.setVisibility(View.VISIBLE);
			} else {
				checkMode2.setVisibility(View.GONE);
			}
			if (LingGanData.phoneCallode == 3) {
				checkMode3.setVisibility(View.VISIBLE);
			} else {
				checkMode3.setVisibility(View.GONE);
			}
			if (LingGanData.phoneCallode == 4) {
				checkMode4.setVisibility(View.VISIBLE);
			} else {
				checkMode4.setVisibility(View.GONE);
			}
			if (LingGanData.phoneCallode == 5) {
				checkMode5.setVisibility(View.VISIBLE);
			} else {
				checkMode5.setVisibility(View.GONE);
			}
			if (LingGanData.phoneCallode == 6) {
				checkMode6.setVisibility(View.VISIBLE);
			} else {
				checkMode6.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Returning true consumes the back key, so only back() handles it.
			return true;
		}
		return false;
	}

	private void back() {
		// Starts a fresh AppSetting and then finishes, rather than relying on the back stack to
		// return there.
		Intent intent = new Intent(AppCallMode.this, AppSetting.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_fanhuibg:
			back();
			break;
		case R.id.call_mode_1:
			// The order is: set the value, clear all marks with unset, show the chosen mark, then
			// persist. Each of the six cases repeats this with its own number.
			LingGanData.phoneCallode = 1;
			unset();
			checkMode1.setVisibility(View.VISIBLE);
			LingGanData.saveUser(true);
			break;
		case R.id.call_mode_2:
			LingGanData.phoneCallode = 2;
			unset();
			checkMode2.setVisibility(View.VISIBLE);
			LingGanData.saveUser(true);
			break;
		case R.id.call_mode_3:
			LingGanData.phoneCallode = 3;
			unset();
			checkMode3.setVisibility(View.VISIBLE);
			LingGanData.saveUser(true);
			break;
		case R.id.call_mode_4:
			LingGanData.phoneCallode = 4;
			unset();
			checkMode4.setVisibility(View.VISIBLE);
			LingGanData.saveUser(true);
			break;
		case R.id.call_mode_5:
			LingGanData.phoneCallode = 5;
			unset();
			checkMode5.setVisibility(View.VISIBLE);
			LingGanData.saveUser(true);
			break;
		case R.id.call_mode_6:
			LingGanData.phoneCallode = 6;
			unset();
			checkMode6.setVisibility(View.VISIBLE);
			LingGanData.saveUser(true);
			break;
		}
	}

	/**
	 * Hides all six marks so the previous selection disappears before the new one is shown.
	 */
	private void unset() {
		checkMode1.setVisibility(View.GONE);
		checkMode2.setVisibility(View.GONE);
		checkMode3.setVisibility(View.GONE);
		checkMode4.setVisibility(View.GONE);
		checkMode5.setVisibility(View.GONE);
		checkMode6.setVisibility(View.GONE);
	}
}
