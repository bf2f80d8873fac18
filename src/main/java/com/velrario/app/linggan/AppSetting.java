/*
 * Runs the settings screen with three controls: a mode switch, an update entry and a
 * cache-clearing toggle. initViews loads a CallSession through SessionBuilder, closes it, and sets
 * AppConfig.lingganModeOn and the switch text and icon from its state. It then compares
 * AppConfig.currentVersion with latestVersion and shows either the new-version label with its flag
 * or the current version. Clicks go to listener classes that are given this activity. startUpdate
 * records an analytics event, sets AppConfig.updateRequested and asks the UpdateChecker built in
 * onCreate to check, which reports through updateCallback; the back key posts message 0 to
 * backHandler.
 */
package com.velrario.app.linggan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrario.app.linggan.config.AppConfig;
import com.velrario.app.linggan.db.SessionBuilder;
import com.velrario.app.linggan.model.CallSession;
import com.velrario.app.linggan.util.CacheSettings;
import com.velrario.app.linggan.util.SessionListener;
import com.velrario.app.linggan.util.UpdateChecker;
import com.zenvivel.rings.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AppSetting extends Activity {
	public TextView titleView;

	@SuppressLint("HandlerLeak")
	public Handler backHandler = new AppSettingBackHandler(this);

	private RelativeLayout switchPanel;

	private ImageView updateIcon;
	private ImageView newVersionFlag;
	private TextView versionInfo;

	public AppSetting self = null;

	UpdateChecker updater;
	ProgressDialog progressDialog;
	ImageView clearCacheIcon;
	/**
	 * Copy of CacheSettings.clearCacheEnabled taken in initViews, used to pick the clear-cache
	 * icon.
	 */
	boolean cacheCleared = false;

	/**
	 * True when currentVersion compares below latestVersion; it chooses which version text and
	 * icons are shown.
	 */
	private boolean hasNewVersion = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.setting);
		self = this;
		// updater is created after initViews, which is safe because click callbacks run on the
		// main thread only after onCreate has returned.
		initViews();
		updater = new UpdateChecker(this, updateCallback);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// Drops cached bitmaps from memory and requests a collection when the screen is paused.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Field initializers run during construction, so this listener is ready when onCreate passes
	 * it to UpdateChecker.
	 */
	UpdateChecker.LoadListener updateCallback = new AppSettingUpdateListener(this);

	public void startUpdate() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The version is turned into a string by concatenation because the map holds only String
		// values.
		map.put("版本号", AppConfig.latestVersion + "");
		UILApplication.recordEventWithMap("1009", map);
		// The flag is set before checkUpdate runs, so it is already true by the time the checker
		// reports back.
		AppConfig.updateRequested = true;
		updater.checkUpdate(AppConfig.latestVersion, AppConfig.updateUrl, AppConfig.updateDescription);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes back so that backHandler, not the default Activity handling, decides what
			// happens.
			backHandler.sendEmptyMessage(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	private void initViews() {
		RelativeLayout returnMainLayout = (RelativeLayout) findViewById(R.id.setting_fanhuibg);
		returnMainLayout.setOnClickListener(new AppSettingReturnClickListener(this));

		switchPanel = (RelativeLayout) findViewById(R.id.setkaiguan);
		SessionBuilder session = new SessionBuilder(new SessionListener(self));
		CallSession sesion = session.load();
		final TextView kaiguanText = (TextView) findViewById(R.id.setkaiguantxt);
		final ImageView kaiguanBit = (ImageView) findViewById(R.id.setkaiguanbit);

		int state = sesion.getState();
		// The session is closed right after its state is read; only the local int is used after
		// this.
		session.close();

		// Only state 1 turns the mode on; every other value, 0 included, turns it off and shows
		// the off text and icon.
		if (state == 1) {
			AppConfig.lingganModeOn = true;
			kaiguanText.setText("打开");
			kaiguanBit.setImageResource(R.drawable.lingganmoshik);
		} else {
			AppConfig.lingganModeOn = false;
			kaiguanText.setText("关闭");
			kaiguanBit.setImageResource(R.drawable.lingganmoshig);
		}

		switchPanel.setOnClickListener(new AppSettingSwitchClickListener(this, kaiguanText, kaiguanBit));
		updateIcon = (ImageView) findViewById(R.id.setting_update);
		newVersionFlag = (ImageView) findViewById(R.id.setting_new_version_flag);
		versionInfo = (TextView) findViewById(R.id.setting_version_info);
		// A compareTo result below zero means the current version sorts before the latest one;
		// equal or greater shows the current version with the disabled icon and a hidden flag.
		hasNewVersion = AppConfig.currentVersion.compareTo(AppConfig.latestVersion) < 0;
		if (hasNewVersion) {
			versionInfo.setText("版本更新" + AppConfig.latestVersion);
			updateIcon.setImageResource(R.drawable.enable);
			newVersionFlag.setVisibility(View.VISIBLE);
		} else {
			versionInfo.setText("版本V" + AppConfig.currentVersion);
			updateIcon.setImageResource(R.drawable.disable);
			newVersionFlag.setVisibility(View.INVISIBLE);
		}
		updateIcon.setOnClickListener(new AppSettingUpdateClickListener(this));
		clearCacheIcon = (ImageView) findViewById(R.id.setting_clear_cache);
		// The toggle's starting look comes from the static CacheSettings flag each time the screen
		// is created.
		cacheCleared = CacheSettings.clearCacheEnabled;
		if (cacheCleared) {
			clearCacheIcon.setImageResource(R.drawable.enable);
		} else {
			clearCacheIcon.setImageResource(R.drawable.disable);
		}
		clearCacheIcon.setOnClickListener(new AppSettingClearCacheClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
