/*
 * Settings screen with three jobs: toggling the stored mode flag, opening AppCallMode and clearing
 * cached files. onCreate sums the size of LingGanData.saveFolder and shows it in whole megabytes,
 * then init loads LgConfig through LgConfigDB and copies the stored flag into LingGanData.joymode.
 * The toggle flips that shared flag, updates the label and icon, and saves the config. Clearing
 * empties the ImageLoader caches, deletes matching files in the save folder and shows the
 * recomputed size.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.db.LgConfigDB;
import com.zenvivel.rings.entity.LgConfig;
import com.zenvivel.rings.util.DBHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AppSetting extends Activity implements OnClickListener {
	public AppSetting setting = null;
	private ImageView lingganmodebit;
	private TextView lingganmodetxt;
	private View settingClearCache;
	private TextView textviewclear;
	private File clearfilename;
	private boolean hasCache = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.setting);
		setting = this;
		
		clearfilename = new File(LingGanData.saveFolder);
		// 计算缓存大小
		long filesize;
		try {
			filesize = getFolderSize(clearfilename);
			textviewclear = (TextView) findViewById(R.id.clearnum);
			// Integer division truncates to whole megabytes: 5,800,000 bytes gives 5664 KB, then 5
			// MB; anything under 1,048,576 bytes shows 0MB.
			textviewclear
					.setText(String.valueOf(filesize / 1024 / 1024) + "MB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		init();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		ImageLoader.getInstance().clearMemoryCache();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	public void downloadCanceled() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	private void init() {
		findViewById(R.id.setting_fanhuibg).setOnClickListener(this);
		findViewById(R.id.setkaiguan).setOnClickListener(this);
		lingganmodetxt = (TextView) findViewById(R.id.setkaiguantxt);
		lingganmodebit = (ImageView) findViewById(R.id.setkaiguanbit);
		LgConfigDB db = new LgConfigDB(new DBHelper(this));
		LgConfig config = db.load();
		int isLingganMode = config.getIsLingganMode();
		db.closeDb();
		// Only a stored value of 1 counts as on. The value is copied into the shared
		// LingGanData.joymode so the toggle in onClick starts from the saved state.
		if (isLingganMode == 1) {
			LingGanData.joymode = true;
			lingganmodetxt.setText("打开");
			lingganmodebit.setImageResource(R.drawable.v4_lingganmoshi_open);
		} else {
			LingGanData.joymode = false;
			lingganmodetxt.setText("关闭");
			lingganmodebit.setImageResource(R.drawable.v4_lingganmoshi_closed);
		}
		settingClearCache = findViewById(R.id.clear);
		settingClearCache.setOnClickListener(this);
		findViewById(R.id.ring_mode).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_fanhuibg:
			back();
			break;
		case R.id.setkaiguan:
			LgConfigDB db = new LgConfigDB(new DBHelper(this));
			// The config is loaded before the flip, so the object saved in finally differs from
			// what was read only by the mode flag.
			LgConfig config = db.load();
			// Flips the shared flag first; the branch below picks the label, icon and stored value
			// from the new state.
			LingGanData.joymode = LingGanData.joymode ? false : true;
			UILApplication.instance.onEvent("1007");
			LingGanData.saveUser(false);
			try {
				if (LingGanData.joymode) {
					lingganmodetxt.setText("打开");
					lingganmodebit
							.setImageResource(R.drawable.v4_lingganmoshi_open);
					config.setIsLingganMode(1);
					// Reports 1 when switching on and 2 when switching off.
					LingGanData.countSingStatus(1);
				} else {
					lingganmodetxt.setText("关闭");
					lingganmodebit
							.setImageResource(R.drawable.v4_lingganmoshi_closed);
					config.setIsLingganMode(0);
					LingGanData.countSingStatus(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// finally saves and closes the database even if a step above throws; if that
				// happens before setIsLingganMode, the previous flag is written back unchanged.
				db.save(config);
				db.closeDb();
			}
			break;
		case R.id.ring_mode:
			Intent intent = new Intent(this, AppCallMode.class);
			startActivity(intent);
			// This screen finishes after AppCallMode starts, so backing out of that screen does
			// not return here.
			finish();
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.clear:
			Toast.makeText(setting, "清除缓存", Toast.LENGTH_LONG).show();
			if (hasCache) {
				ImageLoader.getInstance().clearMemoryCache();
				System.gc();
				ImageLoader.getInstance().clearDiskCache();
				// Only the top-level entries of the save folder are examined; the contents of
				// subfolders are not visited, though getFolderSize counts them.
				File[] cachedFiles = clearfilename.listFiles();
				if (cachedFiles != null) {
					for (File file : cachedFiles) {
						// The test matches a substring anywhere in the name, so any name
						// containing "jpg" or "apk" is deleted; a name containing both gets a
						// second delete call that simply returns false.
						if (file.getName().indexOf("jpg") != -1) {
							file.delete();
						}
						if (file.getName().indexOf("apk") != -1) {
							file.delete();
						}
					}
				}
				// 重新计算缓存
				long filesize;
				try {
					filesize = getFolderSize(clearfilename);
					textviewclear.setText(String.valueOf(filesize / 1024 / 1024)
							+ "MB");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	private void back() {
		finish();
		overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
	}

	// 取得文件大小
	public long getFolderSize(File file) throws Exception {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

}
