/*
 * Shows a three-page introduction with a dot indicator and a skip control. Page changes move the
 * highlighted dot, and the skip control is hidden on the last page. Both skip and back send to
 * actionHandler: 0 just finishes, while 1 marks the guide as seen and opens AppCheckVideo. For 1,
 * it passes the theme video when its file is already on disk and the current video list otherwise.
 * Queued messages are dropped in onPause.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zenvivel.rings.bodys.GuideFragment;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
public class AppGuide extends FragmentActivity {

	private FragmentStatePagerAdapter adapter;
	private ViewPager viewpager;
	private MyHandler actionHandler = new MyHandler(this);

	/**
	 * Dots for pages 1 to 3. Exactly one shows the pic_dianz image after any makePoint call; the
	 * state before the first page change comes from the layout.
	 */
	private ImageView one;
	private ImageView two;
	private ImageView three;
	private View jumpGuide;
	/**
	 * Static, set to true when leaving through skip; it is never reset in this class.
	 */
	public static boolean appguide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.app_guide);
		one = (ImageView) this.findViewById(R.id.one);
		two = (ImageView) this.findViewById(R.id.two);
		three = (ImageView) this.findViewById(R.id.three);
		jumpGuide = this.findViewById(R.id.jump_guide);

		viewpager = (ViewPager) this.findViewById(R.id.viewpager);

		adapter = new FragmentStatePagerAdapter(this.getSupportFragmentManager()) {
			// Only its length is used, which fixes the page count at three.
			private String[] titles = new String[] { "1", "2", "3" };

			@Override
			public Fragment getItem(int position) {
				GuideFragment fragment = GuideFragment.newInstance(AppGuide.this, position);
				return fragment;
			}

			@Override
			public int getCount() {
				return titles.length;
			}
		};
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// makePoint counts from 1, so page index 2 becomes case 3: third dot highlighted
				// and skip hidden.
				makePoint(pos + 1);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int pos) {
			}
		});
		jumpGuide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				actionHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Values other than 1 to 3 leave every view unchanged.
	 */
	protected void makePoint(int what) {
		switch (what) {
		case 1:
			one.setImageResource(R.drawable.pic_dianz);
			two.setImageResource(R.drawable.pic_dian);
			three.setImageResource(R.drawable.pic_dian);

			jumpGuide.setVisibility(View.VISIBLE);
			break;
		case 2:
			one.setImageResource(R.drawable.pic_dian);
			two.setImageResource(R.drawable.pic_dianz);
			three.setImageResource(R.drawable.pic_dian);

			jumpGuide.setVisibility(View.VISIBLE);
			break;
		case 3:
			one.setImageResource(R.drawable.pic_dian);
			two.setImageResource(R.drawable.pic_dian);
			three.setImageResource(R.drawable.pic_dianz);

			jumpGuide.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the guide without opening AppCheckVideo or setting appguide.
			actionHandler.sendEmptyMessage(0);
			consumed = true;
		}
		return consumed;
	}

	public Handler getActionHandler() {
		return actionHandler;
	}

	/**
	 * Holds the activity weakly, so a message handled after collection is ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<AppGuide> weakReference = null;

		public MyHandler(AppGuide appGuide) {
			weakReference = new WeakReference<AppGuide>(appGuide);
		}

		@Override
		public void handleMessage(Message msg) {
			AppGuide appGuide = weakReference.get();
			if (appGuide != null) {
				if (msg.what == 0) {
					appGuide.finish();
				} else if (msg.what == 1) {
					appguide = true;
					Mode.LastEnterCheck = 0;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Default extra, replaced below when a downloaded theme file exists.
					bundle.putSerializable("VideoInfo", LingGanData.curVideos);
					if (LingGanData.themeInfo != null) {
						// The file name is the net URL after its last '/'. For example,
						// "x/y/clip.mp4" gives videoSavePath + "clip.mp4". A URL with no '/' gives
						// lastIndexOf -1, so the substring starts at 0 and uses the whole URL.
						File tempFile = new File(LingGanData.videoSavePath + LingGanData.themeInfo.getNetUrl()
								.substring(LingGanData.themeInfo.getNetUrl().lastIndexOf("/") + 1, LingGanData.themeInfo.getNetUrl().length()));
						if (tempFile.exists() && tempFile.isFile()) {
							LingGanData.themeInfo.setLocalUrl(LingGanData.videoSavePath + LingGanData.themeInfo.getNetUrl()
									.substring(LingGanData.themeInfo.getNetUrl().lastIndexOf("/") + 1, LingGanData.themeInfo.getNetUrl().length()));
							bundle.putSerializable("VideoInfo", LingGanData.themeInfo);
						}
					}
					intent.putExtras(bundle);
					intent.setClass(appGuide, AppCheckVideo.class);
					appGuide.startActivity(intent);
					// Finishing right after starting the next screen keeps the guide out of the
					// back stack.
					appGuide.finish();
					appGuide.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A skip or back message queued but not yet handled when the activity pauses is discarded,
		// not delivered later.
		actionHandler.removeCallbacksAndMessages(null);
		MobclickAgent.onPause(this);
	}
}
