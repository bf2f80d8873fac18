/*
 * Runs an about screen that offers a licence page, a V4AppWeiXin screen and an app update. Tapping
 * update checks LingGanData; on Wi-Fi it starts the download at once, and otherwise it first opens
 * a confirmation window (mode 2). The download runs on a worker thread through DownloadFile. When
 * the APK is already complete, or finishes downloading, the worker sends
 * MSG_ACT_OPEN_UPDATE_WINDOW to handler. The callback then shows the window in mode 1, whose
 * button installs the file at updateApk. updateApk is the state shared between the worker thread
 * and that install click.
 */
package com.zenvivel.rings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.bodys.WebViewPage;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.DownloadFile;
import com.zenvivel.rings.entity.DownloadFile.OnDownloadListener;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.NetConnectUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;

public class AppAboutUs extends Activity implements OnClickListener {
	/**
	 * The update icon is re-bound on every createMainLayout call, so it reflects haveNewVersion at
	 * the moment the layout is rebuilt.
	 */
	private ImageView update;

	/**
	 * Runs on the thread that created handler, which is the main thread because the field is
	 * initialised during Activity construction. This lets the download thread ask for UI work
	 * without touching views itself.
	 */
	private Callback callback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ACT_PUSH_ITEM_CHANGE:

				break;

			case MSG_ACT_OPEN_UPDATE_WINDOW:
				// Mode 1 means the APK is on disk, so the window's button installs it.
				showUpdateWindow(1);
				break;
			}

			return false;
		}
	};
	private static final int MSG_ACT_PUSH_ITEM_CHANGE = 1;
	private static final int MSG_ACT_OPEN_UPDATE_WINDOW = 2;
	private Handler handler = new Handler(callback);
	public long time = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the title feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_about_us);
		createMainLayout();
	}

	/**
	 * setContentView replaces every view, so listeners and the icon are bound again here. It is
	 * called from onCreate and whenever the back key leaves a subpage.
	 */
	public void createMainLayout() {
		findViewById(R.id.about_us_returnbg).setOnClickListener(this);
		listense = (RelativeLayout) findViewById(R.id.about_us_listense);
		listense.setOnClickListener(this);
		findViewById(R.id.about_us_weixin).setOnClickListener(this);

		update = (ImageView) findViewById(R.id.updatebutton);
		if (LingGanData.haveNewVersion()) {
			update.setImageResource(R.drawable.v4_my_button_update);
		} else {
			update.setImageResource(R.drawable.v4_no_update);
		}
		update.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		ImageLoader.getInstance().stop();
		System.gc();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private RelativeLayout listense;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A non-null page reference marks that a page was opened from this screen. Clearing it
			// and reloading the layout returns to the main screen instead of finishing.
			if (listensepage != null) {
				listensepage = null;
				setContentView(R.layout.app_about_us);
				createMainLayout();
			} else if (tiebaPage != null) {
				tiebaPage = null;
				setContentView(R.layout.app_about_us);
				createMainLayout();
			} else {
				back();
			}
		}
		return false;
	}

	public WebViewPage listensepage;
	protected WebViewPage tiebaPage;

	private void back() {
		finish();
		// Called right after finish so the exit uses the slide animation pair.
		overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_returnbg:
			back();
			break;
		case R.id.updatebutton:
			if (LingGanData.haveNewVersion()) {
				updateVersion();
			} else {
				Toast.makeText(this, "当前是最新版本，不需要更新!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.about_us_listense:
			// The reference is kept so the back key knows a page is showing.
			listensepage = new WebViewPage(this,
					"file:///android_asset/abc.html");
			break;
		case R.id.about_us_weixin:

			Intent mi = new Intent(this, V4AppWeiXin.class);

			// Finishing first keeps this screen out of the back stack behind V4AppWeiXin.
			finish();
			startActivity(mi);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void updateVersion() {
		// Needs a version result and a newer version. The MainPage class lock is held while the
		// download or prompt is chosen.
		if (LingGanData.softVersionResult != null
				&& LingGanData.haveNewVersion()) {
			synchronized (MainPage.class) {

				if (new NetConnectUtil().isWifi(UILApplication.instance)) {
					downloadNewVersion();
				} else {

					showUpdateWindow(2);
				}

			}

		}
	}

	// 显示更新的窗口
	private void showUpdateWindow(int mode) {
		// Mode 1 shows the tip and installs updateApk. Mode 2 hides the tip and downloads only
		// after a Wi-Fi check, otherwise opening the no-Wi-Fi prompt. Any other mode sets just the
		// title and text and leaves the button's earlier listener in place.
		final View updateWindow = findViewById(R.id.update_window);
		updateWindow.setVisibility(View.VISIBLE);
		// An empty listener makes the overlay consume taps, so views beneath it cannot be clicked
		// while it is visible.
		updateWindow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		findViewById(R.id.update_cancel).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						updateWindow.setVisibility(View.GONE);
					}
				});
		TextView updateTitle = (TextView) findViewById(R.id.update_title);
		updateTitle.setText(getResources().getString(R.string.update_title)
				+ LingGanData.softVersionResult.getData().getVersion());
		if (mode == 1) {
			findViewById(R.id.update_title_tip).setVisibility(View.VISIBLE);
		}
		if (mode == 2) {
			findViewById(R.id.update_title_tip).setVisibility(View.INVISIBLE);
		}
		TextView updateContent = (TextView) findViewById(R.id.update_info);
		updateContent.setText(LingGanData.softVersionResult.getData()
				.getContent());
		View update = findViewById(R.id.update_immediately);
		TextView updateButton = (TextView) findViewById(R.id.update_button);
		if (mode == 1) {
			updateButton.setText(getResources().getString(
					R.string.common_update_immediately));
			update.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// updateApk is assigned on the download thread before the message that opens
					// this window is sent.
					CommonFunctions.installApk(updateApk,
							UILApplication.instance);
				}
			});
		}
		if (mode == 2) {
			updateButton.setText(getResources().getString(R.string.common_update));
			update.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (new NetConnectUtil().isWifi(UILApplication.instance)) {
						Toast.makeText(
								UILApplication.instance,
								getResources().getString(
										R.string.update_new_version),
								Toast.LENGTH_SHORT).show();
						downloadNewVersion();
					} else {
						// Off Wi-Fi a second prompt appears, and its confirm button downloads over
						// the current connection anyway.
						showNoWifi();
					}
					updateWindow.setVisibility(View.GONE);
				}
			});
		}
	}

	protected void showNoWifi() {
		final View noWifi = findViewById(R.id.no_wifi_tips);
		noWifi.setVisibility(View.VISIBLE);
		findViewById(R.id.no_wifi_cancel).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						noWifi.setVisibility(View.GONE);
					}
				});
		findViewById(R.id.no_wifi_confirm).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						Toast.makeText(
								UILApplication.instance,
								getResources().getString(
										R.string.update_new_version),
								Toast.LENGTH_SHORT).show();
						downloadNewVersion();
						noWifi.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Written by the download thread and read by the mode-1 install click on the main thread.
	 */
	protected String updateApk;

	private void downloadNewVersion() {
		new Thread(new Runnable() {// 下载新版本
					@Override
					public void run() {
						String url = LingGanData.softVersionResult.getData()
								.getDownloadUrl();
						// Takes the text after the last slash, for example "a/b/app.apk" gives
						// "app.apk". With no slash, lastIndexOf is -1 and the whole URL is kept.
						String apkName = url.substring(
								url.lastIndexOf("/") + 1, url.length());
						DownloadFile df = new DownloadFile(
								LingGanData.downloadFolder + apkName, url);
						updateApk = LingGanData.downloadFolder + apkName;
						try {
							// An already complete file skips the network and opens the install
							// window straight away.
							if (df.hasComplete()) {// apk已经下载完成
								Log.d("bobowa", "complate");
								handler.sendEmptyMessage(MSG_ACT_OPEN_UPDATE_WINDOW);

							} else {
								df.setListener(new OnDownloadListener() {
									@Override
									public void onStart() {
									}

									@Override
									public void onPause() {
									}

									@Override
									public void onFinish() {
										// Posting through handler moves the window opening onto
										// the main thread.
										handler.sendEmptyMessage(MSG_ACT_OPEN_UPDATE_WINDOW);
									}

									@Override
									public void onDownload(
											long localTempFileSize) {
									}
								});
								df.download();
							}
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
				}).start();
	}

}
