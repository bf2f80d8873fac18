/*
 * Shows a static page with one header control; both that control and the Back key open AppAboutUs,
 * finish this screen with a slide transition, and report pause and resume to MobclickAgent.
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
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * 微信公众号
 */
public class V4AppWeiXin extends Activity {

	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.v4_app_weixin);

		back = (RelativeLayout) findViewById(R.id.about_us_returnbg);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	private void back() {
		// Starts AppAboutUs explicitly instead of only finishing, so leaving always lands on that
		// screen.
		Intent intent = new Intent(this, AppAboutUs.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back takes the same path as the header control instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return false;
	}
}
