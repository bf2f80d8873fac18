/*
 * Lists MP4 videos found under camera folders, lets the user pick one, enter a title and author,
 * accept a license, and hands the file to the application for upload. onCreate starts a background
 * scan that fills list and then sets hasLoaded, while a runnable on the main handler polls that
 * flag every 200 ms and then sends message 2 so the callback can build the adapter. If the
 * launching intent named a file that the scan found, its index becomes checkPostion, and one
 * second later message 4 refreshes the rows and enables the confirm button.
 */
package com.zenvivel.rings;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.adapter.LocalUploadApapter;
import com.zenvivel.rings.util.MediaHelper;
import com.zenvivel.rings.util.NetConnectUtil;
import com.zenvivel.rings.util.StrUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AppUploadFromLocal extends Activity implements OnClickListener {

	private View tips;
	private ListView listView;
	/**
	 * Written only by the scan thread before hasLoaded is set; the main thread reads it only after
	 * the poll has seen the flag.
	 */
	private List<File> list = new LinkedList<File>();
	private View waitAni;
	private EditText formAuthor;
	private EditText formTitle;
	private LocalUploadApapter apapter;
	/**
	 * Volatile because the scan thread writes it and the main-thread poll reads it.
	 */
	private volatile boolean hasLoaded = false;
	private View form;
	/**
	 * Starts true, so the license box begins ticked; upload refuses while it is false.
	 */
	private boolean isLicenseCheck = true;
	private ImageView uploadConfirm;
	private View check01;
	private View noWifiTip;
	/**
	 * Matched against the scan results with list.indexOf, which works because File.equals compares
	 * paths.
	 */
	private File checkUploadFile;
	/**
	 * Set in onDestroy; load checks it on each recursive call, so a running scan stops descending
	 * soon after the activity goes away.
	 */
	private boolean exit = false;

	/**
	 * Index into list of the chosen video, or -1 for none; set by the intent match or through
	 * setCheckPosition.
	 */
	private int checkPostion = -1;

	private void back() {
		finish();
		overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_upload_from_local);
		tips = findViewById(R.id.tips);
		uploadConfirm = ((ImageView) findViewById(R.id.upload_conform));
		View returnBack = findViewById(R.id.return_bg);
		returnBack.setOnClickListener(this);
		listView = ((ListView) findViewById(R.id.list_view));
		waitAni = findViewById(R.id.preview_wait_ani);
		// Spins the wait indicator about its own centre from 0 to 359 degrees once per second,
		// repeating until message 2 clears it.
		RotateAnimation rotateani = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateani.setDuration(1000);
		rotateani.setRepeatCount(Animation.INFINITE);
		rotateani.setInterpolator(new LinearInterpolator());
		waitAni.startAnimation(rotateani);
		// The scan starts before the poll, and the first poll runs right away on the main thread.
		loadVideo(this);
		handler.post(runnable);
		form = findViewById(R.id.form);
		form.setOnClickListener(this);
		findViewById(R.id.form_cancel).setOnClickListener(this);
		findViewById(R.id.form_upload).setOnClickListener(this);
		formAuthor = (EditText) findViewById(R.id.form_author);
		formTitle = (EditText) findViewById(R.id.form_title);
		noWifiTip = findViewById(R.id.no_wifi_tips);
		noWifiTip.setOnClickListener(this);
		findViewById(R.id.no_wifi_cancel).setOnClickListener(this);
		findViewById(R.id.no_wifi_confirm).setOnClickListener(this);
		TextView license = (TextView) findViewById(R.id.upload_license);
		license.setOnClickListener(this);
		license.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		license.getPaint().setAntiAlias(true);
		findViewById(R.id.license_check).setOnClickListener(this);
		check01 = findViewById(R.id.check01);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String uploadName = bundle.getString("check_upload_name");
			Log.d("bobowa", "uploadName==" + uploadName);
			// The preselected file is kept only if that path exists at this moment.
			if (new File(uploadName).exists()) {
				checkUploadFile = new File(uploadName);
			}
		}
	}

	/**
	 * Static with a WeakReference, so the thread does not hold the activity strongly. Both roots
	 * are scanned, the list is sorted newest first, and only then is hasLoaded set, so the poll
	 * never sees a partly built or unsorted list.
	 */
	private static void loadVideo(AppUploadFromLocal appUploadFromLocal) {
		final WeakReference<AppUploadFromLocal> weakReference = new WeakReference<AppUploadFromLocal>(appUploadFromLocal);
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppUploadFromLocal activity = weakReference.get();
				activity.load(Environment.getExternalStorageDirectory().getPath() + "/DCIM");
				activity.load("/storage/DCIM");
				Collections.sort(activity.list, new TimeComparator());
				activity.hasLoaded = true;
			}
		}).start();
	}

	/**
	 * Depth-first walk that adds regular files MediaHelper reports as MP4, at most fileSizeLimit
	 * bytes and not already listed; the contains check keeps a file out a second time when the two
	 * scanned roots overlap.
	 */
	protected void load(String path) {
		if (exit) {
			return;
		}
		File dir = new File(path);
		if (dir != null && dir.exists() && dir.isDirectory() && dir.listFiles() != null) {
			File[] fs = dir.listFiles();
			for (File f : fs) {
				if (f.isFile()) {
					Log.d("bobowa", f.getAbsolutePath());
					if (MediaHelper.getInstance().isMp4(f) && f.length() <= fileSizeLimit && !list.contains(f)) {
						list.add(f);
					}
				}
				// Folders whose names start with a dot are skipped, so hidden trees are not
				// walked.
				if (f.isDirectory() && !f.getName().startsWith(".")) {
					load(f.getAbsolutePath());
				}
			}
		}
		Log.d("bobowa", "lyx" + list.size());
	}

	/**
	 * Reposts itself every 200 ms until the scan finishes, then sends showData once; onDestroy
	 * removes any pending repost.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!hasLoaded) {
				handler.postDelayed(runnable, 200);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		tips.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide animation and consumes the key; other keys are left
		// unhandled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		exit = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.return_bg:
			back();
			break;
		// This button gets its listener only when message 4 arrives, after a file has been
		// matched.
		case R.id.upload_conform:
			showForm();
			formTitle.setFocusable(true);
			formTitle.setFocusableInTouchMode(true);
			formTitle.requestFocus();
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.license_check:
			isLicenseCheck = !isLicenseCheck;
			if (isLicenseCheck) {
				check01.setVisibility(View.VISIBLE);
			} else {
				check01.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.upload_license:
			Intent licenseIntent = new Intent(this, AppLicense.class);
			licenseIntent.putExtra("license_path", "file:///android_asset/upload.htm");
			startActivity(licenseIntent);
			break;
		case R.id.form_cancel:
			form.setVisibility(View.INVISIBLE);
			imm.hideSoftInputFromWindow(formTitle.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(formAuthor.getWindowToken(), 0);
			formTitle.setText("");
			formAuthor.setText("");
			break;
		case R.id.form_upload:
			// A missing connection stops here with a toast; a mobile connection shows the tip
			// instead, and the upload then goes on only through no_wifi_confirm, which clears
			// isOnlyWifi first.
			if (!new NetConnectUtil().isMobileConnected(this)) {
				Toast.makeText(this, getResources().getText(R.string.upload_no_connect), Toast.LENGTH_SHORT).show();
				return;
			}
			if (new NetConnectUtil().isMoblie(this)) {
				showNoWifiTips();
				return;
			}
			imm.hideSoftInputFromWindow(formTitle.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(formAuthor.getWindowToken(), 0);
			upload();
			break;
		case R.id.no_wifi_cancel:
			noWifiTip.setVisibility(View.INVISIBLE);
			form.setVisibility(View.INVISIBLE);
			break;
		case R.id.no_wifi_confirm:
			UILApplication.instance.isOnlyWifi = false;
			upload();
			noWifiTip.setVisibility(View.INVISIBLE);
			break;
		}
	}

	private void showNoWifiTips() {
		noWifiTip.setVisibility(View.VISIBLE);
	}

	/**
	 * Checks run in order: license, title, author, then the chosen file. Each failure shows a
	 * toast and returns with the form still open. On success the file, title and author go to
	 * UILApplication.upload, event "1022" records the file name, size in bytes, title and author,
	 * and the form is cleared before the activity finishes.
	 */
	private void upload() {
		if (!isLicenseCheck) {
			Toast.makeText(this, getResources().getText(R.string.no_check_license), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!StrUtil.isNotEmpty(formTitle.getText().toString())) {
			Toast.makeText(this, getResources().getText(R.string.no_title_tips), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!StrUtil.isNotEmpty(formAuthor.getText().toString())) {
			Toast.makeText(this, getResources().getText(R.string.no_author_tips), Toast.LENGTH_SHORT).show();
			return;
		}
		// The -1 test comes before list.get so that no selection never indexes the list.
		File uploadFile = checkPostion != -1 ? list.get(checkPostion) : null;
		if (checkPostion == -1 || uploadFile == null || !uploadFile.exists()) {
			Toast.makeText(this, getResources().getText(R.string.no_file_tips), Toast.LENGTH_SHORT).show();
			return;
		}

		UILApplication.instance.upload(uploadFile, formTitle.getText().toString(), formAuthor.getText().toString());
		Toast.makeText(this, getResources().getText(R.string.start_upload), Toast.LENGTH_SHORT).show();
		Map<String, String> map = new HashMap<String, String>();
		if (uploadFile != null && uploadFile.exists()) {
			map.put("上传视频文件名称", uploadFile.getName());
			map.put("上传视频尺寸", uploadFile.length() + "");
			map.put("上传视频名称", formTitle.getText().toString());
			map.put("上传视频作者", formAuthor.getText().toString());
			UILApplication.instance.onEvent("1022", map);
		}
		form.setVisibility(View.INVISIBLE);
		formTitle.setText("");
		formAuthor.setText("");
		back();
	
	}

	private void showForm() {
		// The form stays closed while the application reports an upload already in progress.
		if (UILApplication.instance.hasFileUpload) {
			Toast.makeText(this, getResources().getText(R.string.has_uploaded), Toast.LENGTH_SHORT).show();
			return;
		}
		form.setVisibility(View.VISIBLE);
	}

	private static class TimeComparator implements Comparator<File> {

		@Override
		public int compare(File lhs, File rhs) {
			// Sorts newest first. Files with equal times compare as 0 and keep their scan order.
			long l = lhs.lastModified();
			long r = rhs.lastModified();
			// For example, l = 2000 and r = 1000 gives -1, so the later file sorts first.
			return l > r ? -1 : (l < r ? 1 : 0);
		}
	}

	private Callback callback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case showData:
				Log.d("bobowa", "list=" + list.size());
				apapter = new LocalUploadApapter();
				apapter.setParameter(AppUploadFromLocal.this, list);
				listView.setAdapter(apapter);
				if (checkUploadFile != null) {
					checkPostion = list.indexOf(checkUploadFile);
					if (checkPostion != -1) {
						handler.sendEmptyMessageDelayed(check, 1000);
						showForm();
					}
				}
				waitAni.clearAnimation();
				waitAni.setVisibility(View.GONE);
				break;
			case check:
				if (apapter != null) {
					apapter.notifyDataSetChanged();
					uploadConfirm.setImageResource(R.drawable.v4_icon_confirm_h);
					uploadConfirm.setOnClickListener(AppUploadFromLocal.this);
				}
				break;

			default:
				return true;
			}
			return false;
		}
	};

	/**
	 * Built with the activity on the main thread, so the runnable and the callback both run there.
	 */
	public Handler handler = new Handler(callback);

	private static final int showData = 2;
	public static final int check = 4;

	/**
	 * 1024 * 1024 * 40 = 41,943,040 bytes; larger videos are left out of the list.
	 */
	private final int fileSizeLimit = 1024 * 1024 * 40;

	public int getCheckPosition() {
		return checkPostion;
	}

	/**
	 * No bounds check is made here; upload calls list.get with this value, so it must be -1 or a
	 * valid index into list.
	 */
	public void setCheckPosition(int checkPostion) {
		this.checkPostion = checkPostion;
	}
}
