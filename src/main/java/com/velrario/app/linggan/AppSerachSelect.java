/*
 * Shows filter results in a paged list; it follows the same steps as the search-results screen,
 * but uses AppState.selectResults, SelectResultAdapter and its own handler and runnable classes.
 * onCreate starts a ResultLoader with a waiting view, replaces AppState.selectResults with an
 * empty list and calls loadMore. loadMore posts message 3 to loadHandler and runs
 * AppSerachSelectLoadRunnable on a new thread, and SelectScrollListener repeats it when scrolling
 * stops on the last row while loading is false. containsResult detects entries already stored by
 * id or name, and a rightward fling or the back key posts message 7 to flingHandler.
 */
package com.velrario.app.linggan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrario.app.linggan.adapter.SelectResultAdapter;
import com.velrario.app.linggan.bodys.ResultLoader;
import com.velrario.app.linggan.config.AppState;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class AppSerachSelect extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	public AppSerachSelect self = null;
	private ResultLoader loader;
	public boolean initialized = false;
	public View waitView;
	public Animation exitAnim;
	public boolean pending;

	public Handler handler = new AppSerachSelectHandler(this);

	/**
	 * A limit of 0 means any fling with some horizontal speed passes the velocity test.
	 */
	private int minVelocity = 0;
	public GestureDetector gestureDetector;

	/**
	 * Paging values start at 12 and 1; nothing in this class changes them.
	 */
	public int pageSize = 12;
	public int pageNo = 1;
	public LinkedList<VideoInfo> results = new LinkedList<VideoInfo>();

	/**
	 * loading blocks a second load from the scroll listener while a request is running; hasMore
	 * false turns loadMore into a no-op.
	 */
	public boolean loading = false;
	public boolean hasMore = true;

	public SelectResultAdapter adapter;
	public ListView listView;
	public long startTime = System.currentTimeMillis();
	
	public RelativeLayout loadingPanel;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.appserachselect);

		// initLoader passes this rather than self, so it can run before self is assigned.
		initLoader();

		self = this;
		hasMore = true;
		// Replaces the shared list with an empty one, which discards filter results kept from an
		// earlier visit.
		AppState.selectResults = new LinkedList<VideoInfo>();

		RelativeLayout backBg = (RelativeLayout) findViewById(R.id.serachselectbackbg);
		TextView title = (TextView) findViewById(R.id.serachselecttitle);
		title.setText("筛选结果");

		backBg.setOnClickListener(new AppSerachSelectBackClickListener(this));
		loadingPanel = (RelativeLayout) findViewById(R.id.netload);
		listView = (ListView) findViewById(R.id.serachselectlisview);

		if (AppState.selectResults.size() > 0) {
			adapter = new SelectResultAdapter(self, AppState.selectResults);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new SelectScrollListener());
		} else {
			loadMore();
		}

		gestureDetector = new GestureDetector((GestureDetector.OnGestureListener) this);
		RelativeLayout subcategoryLayout = (RelativeLayout) findViewById(R.id.fillscreen);
		subcategoryLayout.setOnTouchListener(this);
		// Being long-clickable makes the layout consume ACTION_DOWN itself, so the move and up
		// events of a fling keep arriving at onTouch.
		subcategoryLayout.setLongClickable(true);
	}

	private void initLoader() {
		initialized = true;
		waitView = findViewById(R.id.searchingwait);
		exitAnim = AnimationUtils.loadAnimation(this, R.anim.showview_exit);
		// The fixed 2000 ms replaces the resource's own duration.
		exitAnim.setDuration(2000);

		loader = new ResultLoader(this);
		loader.start();

	}

	@Override
	public boolean onDown( MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp( MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress( MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1,  MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress( MotionEvent e) {
	}

	@Override
	public boolean onTouch( View arg0, MotionEvent arg1) {
		// Touches that arrive before the detector exists at the end of onCreate are left
		// unhandled.
		if (gestureDetector != null) {
			return gestureDetector.onTouchEvent(arg1);
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent ev) {
		// Each event goes to the detector before the children see it, so a fling is caught even
		// over the ListView.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onFling(MotionEvent e1,  MotionEvent e2, float velocityX,
			float velocityY) {
		// For example, a drag from (40, 500) to (200, 520) gives dx 160 and dy 20 and posts
		// message 7; a drag with dy 100 does not.
		final float xDistance = e2.getX() - e1.getX();
		if (xDistance > 80 && Math.abs(velocityX) > minVelocity
				&& Math.abs(e1.getY() - e2.getY()) < 80) {
			flingHandler.sendEmptyMessage(7);
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back posts the same message as a fling; because super is not called, the default back
		// behaviour does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flingHandler.sendEmptyMessage(7);
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@SuppressLint("HandlerLeak")
	public Handler flingHandler = new AppSerachSelectBackHandler(this);

	public void loadMore() {
		if (hasMore) {
			// Set before the worker starts so that the scroll listener cannot start an overlapping
			// load.
			loading = true;
			loadHandler.sendEmptyMessage(3);
			new Thread(new AppSerachSelectLoadRunnable(this)).start();
		}
	}

	public boolean containsResult( VideoInfo result) {
		// Linear scan of AppState.selectResults; the first entry with an == getId or an equal
		// getName makes it return true.
		for (int i = 0; i < AppState.selectResults.size(); i++) {
			VideoInfo tempResult = AppState.selectResults.get(i);
			if (tempResult.getId() == result.getId()) {
				return true;
			} else if (tempResult.getName().equals(result.getName())) {
				return true;
			}
		}

		return false;
	}
	
	public void setLoadingVisible( boolean flag) {
		if (flag) {
			// loadingPanel is set midway through onCreate, so any earlier call does nothing.
			if(loadingPanel!=null){
				loadingPanel.setVisibility(View.VISIBLE);
			}
		} else {
			if(loadingPanel!=null){
				loadingPanel.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// Halts pending image loads and requests a collection when the screen is paused; the Umeng
		// calls pair with onResume.
		ImageLoader.getInstance().stop();
		System.gc();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public class SelectScrollListener implements AbsListView.OnScrollListener {
		public SelectScrollListener() {

		}

		@Override
		public void onScrollStateChanged( AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Loads more only on SCROLL_STATE_IDLE with the final row visible, for example
				// position 11 of 12 rows.
				if (listView.getLastVisiblePosition() == listView.getCount() - 1
						&& loading == false) {
					loadMore();
				}
				listView.getFirstVisiblePosition();
				break;
			}
		}

		@Override
		public void onScroll( AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}
	@SuppressLint("HandlerLeak")
	public Handler loadHandler = new AppSerachSelectLoadHandler(this);
}
