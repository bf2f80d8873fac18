/*
 * Shows the user's saved DIY items in a list and offers overlay panels to delete an item, apply
 * it, or show a follow-up tips panel. onCreate starts a background thread that fills list from
 * LingGanData.loadDiyData, while a runnable on the main-thread handler checks for the list and,
 * once it exists, sends the message that builds the DiyAdapter. The delete, setting and tips
 * panels are plain views shown and hidden with shared animations whose listeners are replaced
 * before each use. info and deletePos hold the item the open panel acts on; onItemLongClick or
 * setting sets them before a button click reads them.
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
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.adapter.DiyAdapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.VideoInfos;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的DIY
 */
public class V4AppDIY extends Activity implements OnClickListener,
		OnItemLongClickListener {
	/**
	 * Set at the end of onCreate and cleared in onDestroy only if it still points to this
	 * instance, so destroying an older instance does not clear a newer one.
	 */
	public static V4AppDIY v4AppDIY = null;
	
	private static final int MSG_CREATE_DIY_LIST = 0;
	private ListView listview;
	private List<VideoInfos> list = null;
	protected DiyAdapter adapter;
	
	private Callback callback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean flag = true;
			switch (msg.what) {		
			case MSG_CREATE_DIY_LIST:
				// Runs on the main thread, and only after the runnable has seen a non-null list.
				adapter = new DiyAdapter();
				adapter.setParameter(V4AppDIY.this, list);
				listview.setAdapter(adapter);
				// Returning false lets the Handler's own handleMessage run afterwards; the plain
				// Handler below does nothing there.
				flag = false;
				break;
			default:
				break;
			}
			return flag;
		}
	};

	/**
	 * Built during field initialisation on the activity's main thread, so its messages and posted
	 * runnables run on that thread.
	 */
	private Handler handler = new Handler(callback);
	
	// Polls until the background load has produced the list, then builds the adapter
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (list == null) {
				// For example, a load taking 1.2 s is first seen at the third recheck, about 1.5 s
				// after the first check.
				handler.postDelayed(runnable, 500);
			} else {
				handler.sendEmptyMessage(MSG_CREATE_DIY_LIST);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_diy);

		this.findViewById(R.id.back_header).setOnClickListener(this);//返回
		this.findViewById(R.id.diy_button).setOnClickListener(this);//DIY
		
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemLongClickListener(this);
		// The first check queued by handler.post runs only after onCreate returns, by which time
		// the load thread is already running.
		loadData();
		handler.post(runnable);

		aniShow = AnimationUtils.loadAnimation(V4AppDIY.this, R.anim.window_open);
		disappear = AnimationUtils.loadAnimation(V4AppDIY.this,R.anim.window_close);
		disappear.setRepeatCount(0);

		deleteDialog = findViewById(R.id.delete);
		deleteTitle = (TextView) findViewById(R.id.delete_title);
		deleteBg = findViewById(R.id.delete_bg);
		deleteBg.setOnClickListener(this);

		deleteCancel = findViewById(R.id.delete_cancel);
		deleteCancel.setOnClickListener(this);
		deleteConfirm = findViewById(R.id.delete_confirm);
		deleteConfirm.setOnClickListener(this);
		
		settingWindowBg = findViewById(R.id.window_setting_bg);
		settingWindowBg.setOnClickListener(this);
		settingWindow = findViewById(R.id.window_setting);
		settingDefault = findViewById(R.id.sheweilaidian);
		settingDefault.setOnClickListener(this);
		settingFriend = findViewById(R.id.haoyoushezhi);
		settingFriend.setOnClickListener(this);
		
		tipsBg = findViewById(R.id.finish_tips_bg);
		tipsBg.setOnClickListener(this);
		tips = findViewById(R.id.finish_tips);
		tipsCheck = findViewById(R.id.tips_check_result);
		tipsCheck.setOnClickListener(this);
		tipsShare = findViewById(R.id.tips_shares);
		tipsShare.setOnClickListener(this);//shares
		
		// A separate close animation for the tips panel, so its listener does not replace the one
		// on disappear.
		aniDispear = AnimationUtils.loadAnimation(V4AppDIY.this,
				R.anim.window_close);
		v4AppDIY = this;
	}

	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Assigns the whole result in one step; the polling runnable treats any non-null
				// value as ready.
				list = LingGanData.loadDiyData();
			}
		}).start();

	}

	@Override
	protected void onPause() {
		// Paired with MobclickAgent.onResume below so the analytics library sees each visible
		// period.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
		
	private void back() {
		finish();
		overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through back() so it uses the same slide transition as the header button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			back();
			return true;
		}
		return false;
	}

	/**
	 * Item the open delete or setting panel acts on, set through setInfo.
	 */
	protected VideoInfos info;
	/**
	 * Position in list of the last long-pressed item, used to remove it on confirm.
	 */
	private int deletePos;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_header:			
			back();
			break;
		case R.id.diy_button:
			// Closes this screen before LingGanData starts the DIY flow.
			back();
			LingGanData.goDiy();
			break;
		case R.id.delete_bg:
			closeDelete();
			break;
		case R.id.delete_confirm:
			// Ignores the tap once closeDelete has started disappear on the dialog; openDelete
			// attaches aniShow again.
			if (deleteDialog.getAnimation() == disappear) {
				break;
			}
			// Items in use as the default or a friend ring get a toast and the panel stays open;
			// only other items are removed.
			if (LingGanData.isDefaultRing(info)) {
				Toast.makeText(V4AppDIY.this,
						getResources().getText(R.string.my_diy_delete_is_default_ring_tips),
						Toast.LENGTH_SHORT).show();
			} else {
				if (LingGanData.isFriendRing(info)) {
					Toast.makeText(V4AppDIY.this,
							getResources().getText(R.string.my_diy_delete_is_friend_ring_tips),
							Toast.LENGTH_SHORT).show();
				} else {
					// Removes by the stored position, then passes the whole list to updataDiy
					// before refreshing the adapter.
					list.remove(deletePos);
					LingGanData.updataDiy(list);
					refresh();
					closeDelete();					
				}				
			}
			
			break;
		case R.id.delete_cancel:
			closeDelete();
			break;
		case R.id.finish_tips_bg:
			// The listener is set here so the tips panel and its background hide only when the
			// close animation ends.
			aniDispear.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					tips.setVisibility(View.INVISIBLE);
					tipsBg.setVisibility(View.INVISIBLE);
				}
			});
			tips.startAnimation(aniDispear);
			break;
		case R.id.window_setting_bg:
			// disappear is shared with the delete panel and the default-ring path, so whichever
			// listener was set last decides what its end hides.
			disappear.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {}

				@Override
				public void onAnimationRepeat(Animation arg0) {}

				@Override
				public void onAnimationEnd(Animation arg0) {
					settingWindow.setVisibility(View.GONE);
					settingWindowBg.setVisibility(View.GONE);
				}
			});
			settingWindow.startAnimation(disappear);
			break;
		case R.id.sheweilaidian:
			disappear.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {}

				@Override
				public void onAnimationRepeat(Animation arg0) {}

				@Override
				public void onAnimationEnd(Animation arg0) {
					settingWindow.setVisibility(View.INVISIBLE);
					settingWindowBg.setVisibility(View.INVISIBLE);
					
					// Applies info only after the setting panel has finished closing, then shows
					// the tips panel.
					LingGanData.setPhoneVideo(info);
					openTips();
				}
			});
			settingWindow.startAnimation(disappear);
			break;
		case R.id.haoyoushezhi:
			Intent intent = new Intent(this,AppFriendRingForSet.class);
			intent.putExtra("VideoInfo", info);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;		
		default:
			break;
		}
	}

	private void closeDelete() {
		disappear.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationEnd(Animation arg0) {
				deleteDialog.setVisibility(View.INVISIBLE);
				deleteBg.setVisibility(View.INVISIBLE);
			}
		});
		deleteDialog.startAnimation(disappear);
	}
	
	private View tips;
	private View tipsBg;
	private View tipsCheck;
	private View tipsShare;

	/**
	 * The use count and list refresh always run; the tips panel only opens if its background was
	 * not already visible, so a second call just repeats the count and refresh.
	 */
	public void openTips() {
		Log.d("bobowa","openTips");
		VideoDownsNums.updataLoadVideo();
		refresh();
		settingWindowBg.setVisibility(View.INVISIBLE);
		if (tipsBg.getVisibility() != View.VISIBLE) {
			tipsBg.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		aniShow.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The panel becomes visible as the opening animation starts, not before.
				tips.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		tips.startAnimation(aniShow);
	}
	
	private View deleteBg;
	private View deleteDialog;

	private View deleteCancel;
	private View deleteConfirm;
	private TextView deleteTitle;
	
	private View settingWindow;
	private View settingWindowBg;
	private View settingDefault;
	private View settingFriend;
	
	private Animation aniShow;
	private Animation disappear;
	private Animation aniDispear;

	/**
	 * Needs the adapter built by the MSG_CREATE_DIY_LIST message; adapter is null until then.
	 */
	private void refresh() {
		adapter.notifyDataSetChanged();
	}
	
	public void setInfo(VideoInfos videoInfos) {
		info = videoInfos;
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending polls and the adapter message so none run after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		if (v4AppDIY == this) {
			v4AppDIY = null;
		}
		super.onDestroy();
	}

	public void setting(VideoInfos item) {
		// info is updated even when the panel is already open or the lock blocks it.
		setInfo(item);
		if (settingWindowBg.getVisibility() == View.VISIBLE) {
			return;
		} else {
			// While VideoDownsNums.settingLock is set, only a toast appears and the panel stays
			// closed.
			if (VideoDownsNums.settingLock) {
				Toast.makeText(V4AppDIY.this,getResources().getText(R.string.common_has_set_tips),Toast.LENGTH_SHORT).show();
			} else {
				// The background shows at once; the panel itself becomes visible as aniShow
				// starts.
				settingWindowBg.setVisibility(View.VISIBLE);
				aniShow.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						settingWindow.setVisibility(View.VISIBLE);
					}
					@Override
					public void onAnimationRepeat(Animation arg0) {}
					@Override
					public void onAnimationEnd(Animation arg0) {}
				});
				settingWindow.startAnimation(aniShow);	
			}			
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Log.d("bobowa","long:"+position);
		// Stored before openDelete, which may still refuse to open, so the confirm handler reads
		// the latest long-pressed item.
		deletePos = position;
		setInfo(list.get(position));
		openDelete();
		return false;
	}

	protected void openDelete() {
		// Does nothing if the delete background is already visible; under settingLock only a toast
		// is shown.
		if (deleteBg.getVisibility() == View.VISIBLE) {
			return;
		} else {
			if (VideoDownsNums.settingLock) {
				Toast.makeText(V4AppDIY.this,getResources().getText(R.string.common_has_set_tips),Toast.LENGTH_SHORT).show();
			} else {
				deleteBg.setVisibility(View.VISIBLE);
				deleteTitle.setText(getResources().getText(R.string.my_diy_delete_title));
				aniShow.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						deleteDialog.setVisibility(View.VISIBLE);
					}
					@Override
					public void onAnimationRepeat(Animation arg0) {}
					
					@Override
					public void onAnimationEnd(Animation arg0) {}
				});
				// Starting aniShow replaces disappear on the dialog, so the confirm guard lets
				// taps through again.
				deleteDialog.startAnimation(aniShow);
			}			
		}
		
	}

}
