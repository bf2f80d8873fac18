/*
 * Runs the app's main screen: a bottom bar of five tabs that swaps five fragments inside one
 * container, plus the update, no-Wi-Fi and back-to-exit handling. Tab taps go through
 * switchContent, which hides every attached fragment and shows one. Data callbacks from
 * LingGanData, UILApplication and VideoDownsNums are registered on each resume; they keep the
 * my_tips marker in step and refresh MyFragment when it is attached. Two background threads, one
 * reading a push file and one downloading an update package, report back through handler, whose
 * callback does the UI work on the main thread.
 */
package com.zenvivel.rings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.i.sender.Sender;
import com.zenvivel.rings.UILApplication.OnUploadSucceedListener;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.LingGanData.OnLingGanDataListener;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.constant.VideoDownsNums.OnDownloadChangeListener;
import com.zenvivel.rings.entity.DownloadFile;
import com.zenvivel.rings.entity.DownloadFile.OnDownloadListener;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.fragment.IndexFragment;
import com.zenvivel.rings.fragment.MyFragment;
import com.zenvivel.rings.fragment.SearchFragment;
import com.zenvivel.rings.fragment.ShowFragment;
import com.zenvivel.rings.fragment.TopicFragment;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.FileHelper;
import com.zenvivel.rings.util.NetConnectUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Locale;

public class MainPage extends FragmentActivity implements OnClickListener,
		OnLingGanDataListener, OnUploadSucceedListener,
		OnDownloadChangeListener {
	/**
	 * Marker on the "my" tab. Callbacks hide it while MyFragment is on screen and show it
	 * otherwise.
	 */
	private View myTips;
	private ImageView recommandIcon;
	private ImageView topicIcon;
	private ImageView showIcon;
	private ImageView searchIcon;
	private ImageView myIcon;
	private TextView recommandText;
	private TextView topicText;
	private TextView showText;
	private TextView searchText;
	private TextView myText;
	private FragmentManager fragmentManager;
	private FrameLayout content;
	private IndexFragment indexFragment;
	private TopicFragment topicFragment;
	private ShowFragment showFragment;
	private SearchFragment searchFragment;
	private MyFragment myFragment;
	/**
	 * All five tab fragments. switchContent and onGoDiy walk this list to hide whichever ones are
	 * attached.
	 */
	private ArrayList<Fragment> list = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main_page);
		content = (FrameLayout) findViewById(R.id.content);
		fragmentManager = getSupportFragmentManager();
		indexFragment = new IndexFragment();
		topicFragment = new TopicFragment();
		showFragment = new ShowFragment();
		searchFragment = new SearchFragment();
		myFragment = new MyFragment();

		list.add(indexFragment);
		list.add(topicFragment);
		list.add(showFragment);
		list.add(searchFragment);
		list.add(myFragment);

		findViewById(R.id.recommand).setOnClickListener(this);
		findViewById(R.id.my).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.topic).setOnClickListener(this);
		findViewById(R.id.show).setOnClickListener(this);

		recommandIcon = (ImageView) findViewById(R.id.icon_recommand_img);
		topicIcon = (ImageView) findViewById(R.id.icon_topic_img);
		showIcon = (ImageView) findViewById(R.id.icon_show_img);
		searchIcon = (ImageView) findViewById(R.id.icon_search_img);
		myIcon = (ImageView) findViewById(R.id.icon_my_img);
		recommandText = (TextView) findViewById(R.id.icon_recommand_text);
		topicText = (TextView) findViewById(R.id.icon_topic_text);
		showText = (TextView) findViewById(R.id.icon_show_text);
		searchText = (TextView) findViewById(R.id.icon_search_text);
		myText = (TextView) findViewById(R.id.icon_my_text);
		myTips = findViewById(R.id.my_tips);
		// Raises the version tip flag before the isNeedMyTip check below reads the tip state.
		if (LingGanData.haveNewVersion()) {
			LingGanData.setNeedVersionTip(true);
		}
		if (LingGanData.isNeedMyTip()) {
			myTips.setVisibility(View.VISIBLE);
		} else {
			myTips.setVisibility(View.INVISIBLE);
		}
		// Marks the recommend tab as selected by hand, to match the indexFragment shown next;
		// unclickMenu is not needed because every tab still has its layout default.
		recommandIcon.setImageResource(R.drawable.v4_icon_recommand_h);
		recommandText.setTextColor(getResources().getColor(
				R.color.menu_selected_font));
		switchContent(indexFragment);
		// Either downloads the new package at once on Wi-Fi or shows the type 2 prompt; it does
		// nothing when no newer version is known.
		updateVersion();
	}

	/**
	 * Type 1 means the package is already downloaded, and the button installs updateApk. Type 2
	 * means it still needs downloading: the button downloads on Wi-Fi and otherwise asks through
	 * showNoWifi. Any other type shows the title and text but sets no button listener.
	 * softVersionResult must be non-null, because its data is read for the title and content.
	 */
	private void showUpdateWindow(int type) {
		final View updateWindow = findViewById(R.id.update_window);
		updateWindow.setVisibility(View.VISIBLE);
		// An empty listener makes the overlay clickable, so taps on it are used up and do not
		// reach the tabs underneath.
		updateWindow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		findViewById(R.id.update_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						updateWindow.setVisibility(View.GONE);
					}
				});
		TextView updateTitle = (TextView) findViewById(R.id.update_title);
		updateTitle
				.setText(getResources().getString(R.string.update_title)
						+ LingGanData.softVersionResult.getData().getVersion());
		if (type == 1)
			findViewById(R.id.update_title_tip).setVisibility(View.VISIBLE);
		if (type == 2)
			findViewById(R.id.update_title_tip).setVisibility(View.INVISIBLE);
		TextView updateContent = (TextView) findViewById(R.id.update_info);
		updateContent.setText(LingGanData.softVersionResult.getData()
				.getContent());
		View update = findViewById(R.id.update_immediately);
		TextView updateButton = (TextView) findViewById(R.id.update_button);
		if (type == 1) {
			updateButton.setText(getResources().getString(
					R.string.common_update_immediately));
			update.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// updateApk was set by downloadNewVersion before it sent the message that
					// opens this type 1 window.
					CommonFunctions.installApk(updateApk, UILApplication.instance);
				}
			});
		}
		if (type == 2) {
			updateButton.setText(getResources().getString(
					R.string.common_update));
			update.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NetConnectUtil connectUtil = new NetConnectUtil();
					if (connectUtil.isWifi(UILApplication.instance)) {
						Toast.makeText(
								UILApplication.instance,
								getResources().getString(
										R.string.update_new_version),
								Toast.LENGTH_SHORT).show();
						downloadNewVersion();
					} else {
						showNoWifi();
					}
					// Hides the prompt on both branches, whether the download started or the
					// no-Wi-Fi dialog took over.
					updateWindow.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Second prompt used when not on Wi-Fi. Confirm starts the download anyway; cancel only hides
	 * the prompt.
	 */
	protected void showNoWifi() {
		final View noWifi = findViewById(R.id.no_wifi_tips);
		noWifi.setVisibility(View.VISIBLE);
		findViewById(R.id.no_wifi_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						noWifi.setVisibility(View.GONE);
					}
				});
		findViewById(R.id.no_wifi_confirm).setOnClickListener(
				new OnClickListener() {

					@Override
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

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Listeners are re-registered on every resume, so this activity gets the callbacks again
		// after another screen has taken them.
		LingGanData.setLingGanDataListener(this);
		UILApplication.instance.setOnUploadSucceedListener(this);
		VideoDownsNums.setOnDownloadChangeListener(this);
		MobclickAgent.onResume(this);
		// The first flag is cleared before saveUser runs, so the save happens once per process
		// while that flag stays false.
		if (LingGanData.first) {
			LingGanData.first = false;
			LingGanData.saveUser(false);
		}
		showPush();
		showTheme();
		super.onResume();
	}

	/**
	 * Opens the preview for a pending theme only when it differs from the current default video;
	 * curVideos must be non-null whenever themeInfo is. clearTheme stops the next resume from
	 * opening it again.
	 */
	private void showTheme() {
		if (LingGanData.themeInfo != null
				&& LingGanData.themeInfo.getId() != LingGanData.curVideos
						.getId()) {
			Intent intent = new Intent(this, AppPreview.class);
			intent.putExtra("VideoInfo", LingGanData.themeInfo);
			intent.putExtra("fromTheme", true);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			LingGanData.clearTheme();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes messages and callbacks already queued on handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// After the tip refresh, every tab case does the same three steps: reset all tabs,
		// highlight the tapped one, then show its fragment. Ids outside the five tabs change
		// nothing but the marker.
		if (content != null) {
			if (LingGanData.isNeedMyTip()) {
				myTips.setVisibility(View.VISIBLE);
			} else {
				myTips.setVisibility(View.INVISIBLE);
			}
			FragmentTransaction ft = fragmentManager.beginTransaction();
			switch (v.getId()) {
			case R.id.recommand:
				unclickMenu();
				recommandIcon.setImageResource(R.drawable.v4_icon_recommand_h);
				recommandText.setTextColor(getResources().getColor(
						R.color.menu_selected_font));
				switchContent(indexFragment);
				break;
			case R.id.topic:
				unclickMenu();
				topicIcon.setImageResource(R.drawable.v4_icon_topic_h);
				topicText.setTextColor(getResources().getColor(
						R.color.menu_selected_font));
				switchContent(topicFragment);
				break;
			case R.id.show:
				unclickMenu();
				showIcon.setImageResource(R.drawable.v4_icon_show_h);
				showText.setTextColor(getResources().getColor(
						R.color.menu_selected_font));
				switchContent(showFragment);
				break;
			case R.id.search:
				unclickMenu();
				searchIcon.setImageResource(R.drawable.v4_icon_search_h);
				searchText.setTextColor(getResources().getColor(
						R.color.menu_selected_font));
				switchContent(searchFragment);
				break;
			case R.id.my:
				unclickMenu();
				myIcon.setImageResource(R.drawable.v4_icon_my_h);
				myText.setTextColor(getResources().getColor(
						R.color.menu_selected_font));
				switchContent(myFragment);
				break;
			}
			ft.commit();
		}
	}

	/**
	 * Puts all five tabs into their unselected look (_q icons, menu_font colour). Each caller then
	 * highlights exactly one tab.
	 */
	private void unclickMenu() {
		recommandIcon.setImageResource(R.drawable.v4_icon_recommand_q);
		searchIcon.setImageResource(R.drawable.v4_icon_search_q);
		myIcon.setImageResource(R.drawable.v4_icon_my_q);
		showIcon.setImageResource(R.drawable.v4_icon_show_q);
		topicIcon.setImageResource(R.drawable.v4_icon_topic_q);
		recommandText.setTextColor(getResources().getColor(R.color.menu_font));
		topicText.setTextColor(getResources().getColor(R.color.menu_font));
		showText.setTextColor(getResources().getColor(R.color.menu_font));
		myText.setTextColor(getResources().getColor(R.color.menu_font));
		searchText.setTextColor(getResources().getColor(R.color.menu_font));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Fragments are added on first use and afterwards only hidden and shown, so each keeps its
	 * view state. Example: the first topic tap hides the attached indexFragment and adds
	 * topicFragment; a later recommend tap hides topicFragment and shows indexFragment without
	 * adding it again. commit() throws if it runs after the activity state is saved.
	 */
	private void switchContent(Fragment fg) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment f : list) {
			if (f.isAdded()) {
				ft.hide(f);
			}
		}
		// Adding a fragment that is already attached throws, hence the isAdded guard.
		if (!fg.isAdded()) {
			ft.add(R.id.content, fg);
		}
		ft.show(fg);
		ft.commit();
	}

	/**
	 * Same marker rule as the other callbacks: hidden when MyFragment is visible, shown otherwise.
	 * MyFragment is refreshed whenever it is attached, even while hidden, so its list is current
	 * when the tab opens.
	 */
	@Override
	public void onDefaultRingChange(VideoInfos curVideos) {
		if (myFragment != null && myFragment.isVisible()) {
			myTips.setVisibility(View.INVISIBLE);
		} else {
			myTips.setVisibility(View.VISIBLE);
		}
		if (myFragment != null && myFragment.isAdded()) {
			myFragment.updateDefaultRing();
		}
	}

	@Override
	public void onFriendListAdd(String persion, VideoInfos videos) {
		if (myFragment != null && myFragment.isVisible()) {
			myTips.setVisibility(View.INVISIBLE);
		} else {
			myTips.setVisibility(View.VISIBLE);
		}
		if (myFragment != null && myFragment.isAdded()) {
			myFragment.uploadFriend();
		}
		// The friend tip is raised only when the user allows friend tips; the marker is shown
		// regardless.
		if (LingGanData.getAllowFriendTips()) {
			LingGanData.setFriendTips(true);
		}
	}

	@Override
	public void onCollectionAdd(VideoInfos video) {
		if (myFragment != null && myFragment.isVisible()) {
			myTips.setVisibility(View.INVISIBLE);
		} else {
			myTips.setVisibility(View.VISIBLE);
		}
		Log.d("bobowa", "onCollectionAdd==" + video.getVideoName());
		LingGanData.setCollectTips(true);
		if (myFragment != null && myFragment.isAdded()) {
			myFragment.updateCollect();
		}
	}

	@Override
	public void onFriendListDelete() {// 删除功能
		if (myFragment != null && myFragment.isVisible()) {
			myTips.setVisibility(View.INVISIBLE);
		} else {
			myTips.setVisibility(View.VISIBLE);
		}
		if (myFragment != null && myFragment.isAdded()) {
			myFragment.uploadFriend();
		}
	}

	@Override
	public void onCollectionListDelete() {// 删除功能
		if (myFragment != null && myFragment.isVisible()) {
			myTips.setVisibility(View.INVISIBLE);
		} else {
			myTips.setVisibility(View.VISIBLE);
		}
		Log.d("bobowa", "onCollectionListDelete");
		if (myFragment != null && myFragment.isAdded()) {
			myFragment.updateCollect();
		}
	}

	@Override
	public void onSucceed() {
		if (myFragment != null && myFragment.isVisible()) {
			myTips.setVisibility(View.INVISIBLE);
		} else {
			myTips.setVisibility(View.VISIBLE);
		}
		LingGanData.setDiyTips(true);
		if (myFragment != null && myFragment.isAdded()) {
			myFragment.updataDiy();
		}
	}

	/**
	 * Same steps as tapping the show tab, but committed with commitAllowingStateLoss so it does
	 * not throw when called after state is saved. The my_tips marker is left as it is.
	 */
	@Override
	public void onGoDiy() {
		unclickMenu();
		showIcon.setImageResource(R.drawable.v4_icon_show_h);
		showText.setTextColor(getResources()
				.getColor(R.color.menu_selected_font));
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment f : list) {
			if (f.isAdded()) {
				ft.hide(f);
			}
		}
		if (!showFragment.isAdded()) {
			ft.add(R.id.content, showFragment);
		}
		ft.show(showFragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * what codes for handler. 1 carries a list position in arg1; 2 opens the type 1 update window.
	 */
	private final static int MSG_ACT_PUSH_ITEM_CHANGE = 1;
	private final static int MSG_ACT_OPEN_UPDATE_WINDOW = 2;
	/**
	 * The Handler is built during activity construction on the main thread, so this runs there.
	 * Returning false lets Handler.handleMessage run as well.
	 */
	private Callback callback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ACT_PUSH_ITEM_CHANGE:
				// Position parsed from the push file; it is 0 when that field could not be parsed.
				int position = msg.arg1;
				if (indexFragment != null && indexFragment.isAdded()) {
					indexFragment.setShowItem(position);
				}
				break;
			case MSG_ACT_OPEN_UPDATE_WINDOW:
				showUpdateWindow(1);
				break;
			default:
				break;
			}
			return false;
		}
	};
	private Handler handler = new Handler(callback);

	@Override
	public void onDownloadChange() {
		if (myFragment != null && myFragment.isVisible()) {
			myTips.setVisibility(View.INVISIBLE);
		} else {
			myTips.setVisibility(View.VISIBLE);
		}
		LingGanData.setLocalTips(true);
		if (myFragment != null && myFragment.isAdded()) {
			myFragment.updataLocal();
		}
	}

	@Override
	public void onDiyChange() {
		if (myFragment != null && myFragment.isVisible()) {
			myTips.setVisibility(View.INVISIBLE);
		} else {
			myTips.setVisibility(View.VISIBLE);
		}
		LingGanData.setDiyTips(true);
		if (myFragment != null && myFragment.isAdded()) {
			myFragment.updataDiy();
		}
	}

	/**
	 * Reads the push file on a new thread each resume. The file holds comma-separated
	 * action,id,position. Example: "Preview, 42 ,3" gives action "preview" and id "42", opens that
	 * video's preview, then asks indexFragment to show item 3. The file is deleted once read, so
	 * each push is acted on once. If the read returns null, nothing happens and the file stays.
	 */
	private void showPush() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Locking on MainPage.class keeps two resumes from reading the same file together,
				// and also serialises with updateVersion.
				synchronized (MainPage.class) {
					File pushFile = new File(LingGanData.saveFolder
							+ "push.data");
					try {
						String info = FileHelper.readAsString(pushFile);
						if (info != null) {
							String[] data = info.split(",");
							pushFile.delete();
							if (data.length >= 1 && data[0] != null) {
								String action = data[0].toLowerCase(Locale
										.getDefault());
								if ("preview".equals(action)) {
									if (data.length >= 2) {
										String id = data[1].trim();
										VideoInfos pushInfos = LingGanData
												.getInfoById(id);
										// Falls back to getNetInfoById when the id is not found by
										// getInfoById.
										if (pushInfos == null) {
											pushInfos = LingGanData
													.getNetInfoById(id);
										}
										if (pushInfos != null) {
											Intent intent = new Intent(
													MainPage.this,
													AppPreview.class);
											intent.putExtra("VideoInfo",
													pushInfos);
											startActivity(intent);
											overridePendingTransition(
													R.anim.in_from_right,
													R.anim.out_to_left);
										}
									}
									// The position message is sent even when no video was found
									// for the id.
									if (data.length >= 3) {
										int position = 0;
										try {
											position = Integer
													.parseInt(data[2].trim());
										} catch (Exception e) {
										}
										Message msg = new Message();
										msg.what = MSG_ACT_PUSH_ITEM_CHANGE;
										msg.arg1 = position;
										handler.sendMessage(msg);
									}
								}
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();
	}

	/**
	 * Path of the update package. It is written on the download thread and read when the install
	 * button is tapped.
	 */
	protected String updateApk;

	public void updateVersion() {
		if (LingGanData.softVersionResult != null
				&& LingGanData.haveNewVersion()) {

			synchronized (MainPage.class) {
				NetConnectUtil connectUtil = new NetConnectUtil();
				if (connectUtil.isWifi(UILApplication.instance)) {
					downloadNewVersion();
				} else {
					showUpdateWindow(2);
				}
			}
		}
	}

	/**
	 * The file name is the text after the last '/', so a URL ending in /pkg/app.apk saves to
	 * downloadFolder + "app.apk"; with no '/', the whole URL is used. A complete file opens the
	 * install window at once. Otherwise only onFinish acts, by sending the same message.
	 */
	private void downloadNewVersion() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String downloadUrl = LingGanData.softVersionResult
						.getData().getDownloadUrl();
				int index = downloadUrl.lastIndexOf("/");
				String filenName = downloadUrl.substring(index + 1,
						downloadUrl.length());
				DownloadFile downloadFile = new DownloadFile(
						LingGanData.downloadFolder + filenName, downloadUrl);
				// Set before any message can be sent, so the install click always sees this path.
				updateApk = LingGanData.downloadFolder + filenName;
				try {
					if (downloadFile.hasComplete()) {
						Log.d("bobowa", "complate");
						handler.sendEmptyMessage(MSG_ACT_OPEN_UPDATE_WINDOW);
					} else {
						downloadFile
								.setListener(new OnDownloadListener() {

									@Override
									public void onPause() {

									}

									@Override
									public void onFinish() {
										handler.sendEmptyMessage(MSG_ACT_OPEN_UPDATE_WINDOW);
									}

									@Override
									public void onDownload(long percent) {

									}

									@Override
									public void onStart() {

									}

								});
						downloadFile.download();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Time of the last back press that showed an exit toast. It starts at 0, so the first press
	 * never exits.
	 */
	private long quickTime;

	/**
	 * Two back presses within 2000 ms exit. Example: a press at t shows a toast; a second at
	 * t+1500 calls exit; one at t+2500 toasts again and restarts the window. During an upload, the
	 * first press also pauses it. Back always returns true, so the default finish never runs.
	 * Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			if (System.currentTimeMillis() - quickTime < (2 * 1000)) {
				exit();
			} else {
				if (UILApplication.instance.hasFileUpload) {
					Toast.makeText(
							UILApplication.instance,
							getResources().getText(
									R.string.exit_on_file_upload_tips),
							Toast.LENGTH_SHORT).show();
					if (UILApplication.instance.uploadFile != null) {
						UILApplication.instance.uploadFile
								.pause(getResources()
										.getText(R.string.upload_pause_on_exit)
										.toString());
					}
					quickTime = System.currentTimeMillis();
				} else {
					Toast.makeText(this,
							getResources().getText(R.string.common_onexit_tips),
							Toast.LENGTH_SHORT).show();
					quickTime = System.currentTimeMillis();
				}
			}
			break;

		default:
			handle = false;
			break;
		}
		return handle;
	}

	/**
	 * Sends the stat, clears the shared LingGanData state, then finishes with its own exit
	 * animation.
	 */
	private void exit() {
		Sender sender = new Sender(this);
		sender.statMain();
		LingGanData.clear();
		finish();
		overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
	}
}
