/*
 * Runs the search screen: a keyword box, three filter tabs that open a three-column grid of menu
 * names taken from AppConfig.searchMenus, and a grid of selected names built by fillList. onCreate
 * wires the views to listener classes, each given this activity, then starts AppSerachLoadRunnable
 * on a background thread and calls AppConfig.initSearch. The public fields tabIndex, menuTexts and
 * selectedNames hold the screen's state between those calls. showMenu opens the panel with the
 * spread-out animation, and refreshMenuText updates the active tab's label and closes the panel.
 * The back key and a rightward swipe both post message 0 to swipeHandler.
 */
package com.velrario.app.linggan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrario.app.linggan.config.AppConfig;
import com.zenvivel.rings.R;

import java.util.Timer;
import java.util.Vector;

public class AppSerach extends Activity {
	/**
	 * Each open or close reuses one Animation instance, so showMenu and refreshMenuText replace
	 * its listener before every start.
	 */
	private Animation spreadOutAnim;
	private Animation spreadInAnim;
	public Timer timer = new Timer();
	public AppSerach self = null;

	/**
	 * Names shown by fillList, in insertion order; Vector methods are each synchronized.
	 */
	public Vector<String> selectedNames = new Vector<String>();

	public TextView categoryMenu;
	public TextView singerMenu;
	public TextView regionMenu;

	public ImageView baselineView;
	/**
	 * Active filter tab, 0 to 2, matching categoryMenu, singerMenu and regionMenu; it selects the
	 * AppConfig.searchMenus entry, the label refreshMenuText updates and the baseline x in
	 * showMenu.
	 */
	public int tabIndex;

	public RelativeLayout menuPanel = null;
	public LinearLayout menuContent = null;
	/**
	 * One label per tab, read by refreshMenuText at index tabIndex.
	 */
	public String[] menuTexts;
	public int[] counts;

	/**
	 * Anchor for the swipe test in dispatchTouchEvent; reset on ACTION_DOWN and again after each
	 * rightward step of 80 pixels.
	 */
	public float downX;
	public float downY;
	public LayoutInflater inflater;
	public String keyword = "";
	public boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.appserachs);

		spreadOutAnim = AnimationUtils.loadAnimation(this, R.anim.spread_out);
		spreadInAnim = AnimationUtils.loadAnimation(this, R.anim.spread_in);

		inflater = LayoutInflater.from(this);

		// Both arrays are sized from tab 0's lists because tabIndex still holds its default 0
		// here; refreshMenuText needs menuTexts to have an entry at each tab index it is called
		// with.
		menuTexts = new String[AppConfig.searchMenus[tabIndex].names.length];
		counts = new int[AppConfig.searchMenus[tabIndex].ids.length];
		for (int i = 0; i < counts.length; i++)
			counts[i] = 0;
		self = this;
		tabIndex = 0;
		initViews();// 界面控件操作
		// The loader thread is started before AppConfig.initSearch runs, so the two can overlap.
		startLoading();
		AppConfig.initSearch();
	}

	public void initViews() {
		RelativeLayout returnMainLayout = (RelativeLayout) findViewById(R.id.friend_list_returnbg);
		returnMainLayout.setOnClickListener(new AppSerachReturnClickListener(this));

		final EditText sereacheditText = (EditText) findViewById(R.id.edittextserach);
		sereacheditText
				.setOnEditorActionListener(new AppSerachEditorActionListener(this, sereacheditText));

		// 搜索

		TextView sereachserach = (TextView) findViewById(R.id.sereachserach);
		sereachserach.setOnClickListener(new AppSerachSearchClickListener(this, sereacheditText));

		baselineView = (ImageView) findViewById(R.id.baselineview);
		menuPanel = (RelativeLayout) findViewById(R.id.menucontent1);

		menuContent = (LinearLayout) findViewById(R.id.menucontent);

		menuPanel.setVisibility(View.GONE);

		categoryMenu = (TextView) findViewById(R.id.sereachmenuleibie);
		categoryMenu.setOnClickListener(new AppSerachCategoryClickListener(this));

		singerMenu = (TextView) findViewById(R.id.sereachmenugeshou);
		singerMenu.setOnClickListener(new AppSerachSingerClickListener(this));

		regionMenu = (TextView) findViewById(R.id.sereachmenudiqu);
		regionMenu.setOnClickListener(new AppSerachRegionClickListener(this));

		// 搜索筛选安牛
		LinearLayout shaixuananniu = (LinearLayout) findViewById(R.id.shaixuananniu);
		shaixuananniu.setOnClickListener(new AppSerachFilterClickListener(this));
	}

	// ---------------------------
	// 展开搜索菜单
	// ---------------------------
	public void showMenu() {
		// Clearing first keeps a reopened menu from stacking a second grid under the first.
		menuContent.removeAllViews();
		LinearLayout row = null;
		int index = 0;
		// The outer loop makes one row per three names and the inner loop always adds three cells;
		// for example 7 names give rows of 3, 3 and 1, and the last row gets two INVISIBLE cells
		// that still take up space so the columns stay aligned.
		while (index < AppConfig.searchMenus[tabIndex].names.length) {
			row = (LinearLayout) inflater.inflate(R.layout.serachselectrow,
					menuContent, false);
			for (int i = 0; i < 3; i++) {
				LinearLayout item = (LinearLayout) inflater.inflate(
						R.layout.serachselectrowbody, row, false);
				if (index < AppConfig.searchMenus[tabIndex].names.length) {
					String name = AppConfig.searchMenus[tabIndex].names[index];
					// ids is read at the same index as names, so it must be at least as long as
					// names.
					final int menuId = AppConfig.searchMenus[tabIndex].ids[index];
					TextView text = (TextView) item
							.findViewById(R.id.serachselectmenuname);
					text.setText(name);
					text.setOnClickListener(new AppSerachMenuItemClickListener(this, name, menuId));
					index++;
				} else {
					item.setVisibility(View.INVISIBLE);
				}
				row.addView(item);
			}
			menuContent.addView(row);
		}

		spreadOutAnim.setAnimationListener(new AppSerachSpreadOutListener(this));
		menuPanel.startAnimation(spreadOutAnim);

		baselineView.setVisibility(View.VISIBLE);
		final ViewGroup.LayoutParams baseLineLayoutParams = baselineView
				.getLayoutParams();
		// Converts an 18 dp width to pixels with UILApplication.density.
		baseLineLayoutParams.width = (int) (18.0f * UILApplication.density);
		baselineView.setLayoutParams(baseLineLayoutParams);

		// Raw pixel x positions for tabs 0, 1 and 2 passed to setX; any other tabIndex keeps 180.
		int startX = 180;
		switch (tabIndex) {
		case 0:
			startX = 180;
			break;

		case 1:
			startX = 430;
			break;

		case 2:
			startX = 680;
			break;
		}
		baselineView.setX(startX);
	}

	public void refreshMenuText() {
		// 重新设置列表信息
		if (tabIndex == 0) {
			categoryMenu.setText(menuTexts[tabIndex]);
		} else if (tabIndex == 1) {
			singerMenu.setText(menuTexts[tabIndex]);
		} else if (tabIndex == 2) {
			regionMenu.setText(menuTexts[tabIndex]);
		}

		spreadInAnim.setAnimationListener(new AppSerachSpreadInListener(this));
		menuPanel.startAnimation(spreadInAnim);
	}

	public void fillList() {
		// Existing children are not removed, so each call appends a full set of rows; cells are
		// laid out three per row exactly as in showMenu.
		LinearLayout linearContent = (LinearLayout) findViewById(R.id.allserachcontent);
		LinearLayout row = null;
		int index = 0;
		while (index < selectedNames.size()) {
			row = (LinearLayout) inflater.inflate(R.layout.serachselectrow,
					linearContent, false);
			for (int i = 0; i < 3; i++) {
				LinearLayout item = (LinearLayout) inflater.inflate(
						R.layout.serachselectrowbody, row, false);
				if (index < selectedNames.size()) {
					String name = selectedNames.elementAt(index);
					TextView text = (TextView) item
							.findViewById(R.id.serachselectmenuname);
					text.setText(name);
					text.setOnClickListener(new AppSerachNameClickListener(this, name));
					index++;
				} else {
					item.setVisibility(View.INVISIBLE);
				}
				row.addView(item);
			}
			linearContent.addView(row);
		}
	}

	public void startLoading() {
		// Each call starts a new thread; views can only be changed on the main thread, so results
		// have to come back through a Handler.
		new Thread(new AppSerachLoadRunnable(this)).start();
	}

	public boolean swipeRight = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watches for a rightward swipe. For example, a press at (100, 200) and a move to (190,
		// 250) gives dx 90 and dy 50, which sets swipeRight; a move to (190, 300) gives dy 100,
		// which clears it. Every event still goes to super, so child views get their touches.
		float curX = ev.getX();
		float curY = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swipeRight = false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (swipeRight) {
				// The swipe takes effect only when the finger lifts, so one gesture sends at most
				// one message.
				swipeHandler.sendEmptyMessage(0);
			}
		}

		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (curX - downX >= 80) {
				swipeRight = true;
				if (Math.abs(downY - curY) > 80) {
					swipeRight = false;
				}
				// Moving the anchor makes the next step measure from here, so a later step can set
				// swipeRight again after a vertical drift cleared it.
				downX = ev.getX();
				downY = ev.getY();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the Activity's default back handling does
			// not run and swipeHandler decides what happens.
			swipeHandler.sendEmptyMessage(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both handlers are field initializers, so they exist from construction, before onCreate or
	 * any touch or key event can use them.
	 */
	@SuppressLint("HandlerLeak")
	public Handler menuHandler = new AppSerachMenuHandler(this);
	@SuppressLint("HandlerLeak")
	public Handler swipeHandler = new AppSerachBackHandler(this);

	@Override
	public void onDestroy() {
		// Cancelling stops the Timer's thread and drops its scheduled tasks; a cancelled Timer
		// cannot schedule anything again.
		timer.cancel();
		super.onDestroy();
	}
}
