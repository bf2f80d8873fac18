/*
 * Shows search results in a paged list. onCreate replaces AppState.searchResults with an empty
 * list, starts a ResultLoader together with a waiting view and an exit animation, and requests
 * data through loadMore. loadMore posts message 3 to loadHandler and runs
 * AppSerachColumnLoadRunnable on a new thread; it does nothing once hasMore is false.
 * ColumnScrollListener calls loadMore again when scrolling stops on the last row, unless loading
 * is still true. containsResult reports whether an entry with the same id or name is already
 * stored, and a rightward fling or the back key posts message 7 to flingHandler.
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

import com.velrario.app.linggan.adapter.SearchResultAdapter;
import com.velrario.app.linggan.bodys.ResultLoader;
import com.velrario.app.linggan.config.AppState;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class AppSerachColumn extends Activity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	public AppSerachColumn self = null;
	private ResultLoader loader;
	public boolean initialized = false;
	public View waitView;
	public Animation exitAnim;
	public boolean pending;

	public Handler handler = new AppSerachColumnHandler(this);

	/**
	 * With 0 as the limit, any fling that has some horizontal speed passes the velocity test in
	 * onFling.
	 */
	private int minVelocity = 0;
	public GestureDetector gestureDetector;

	public LinkedList<VideoInfo> results = new LinkedList<VideoInfo>();

	/**
	 * loading becomes true in loadMore, and the scroll listener will not start another load while
	 * it stays true; hasMore gates loadMore itself.
	 */
	public boolean loading = false;
	public boolean hasMore = true;

	public SearchResultAdapter adapter;
	public ListView listView;

	public long startTime = System.currentTimeMillis();

	public RelativeLayout loadingPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.appserachcolumn);
		// self must be set before initLoader, which passes self to AnimationUtils and
		// ResultLoader; moving this line later would hand them null.
		self = this;
		hasMore = true;
		// 启动搜索动画
		initLoader();

		// 获取搜索信息
		AppState.searchResults = new LinkedList<VideoInfo>();

		RelativeLayout backBg = (RelativeLayout) findViewById(R.id.serachcolumnbackbg);
		TextView title = (TextView) findViewById(R.id.serachcolumntitle);
		title.setText("搜索结果");

		backBg.setOnClickListener(new AppSerachColumnBackClickListener(this));
		loadingPanel = (RelativeLayout) findViewById(R.id.netload);

		listView = (ListView) findViewById(R.id.serachcolumnlisview);

		if (AppState.searchResults.size() > 0) {
			adapter = new SearchResultAdapter(self, AppState.searchResults);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new ColumnScrollListener());
		} else {
			loadMore();
		}
		// Only onFling does anything among the detector callbacks; the others return false or are
		// empty.
		gestureDetector = new GestureDetector((GestureDetector.OnGestureListener) this);
		RelativeLayout subcategoryLayout = (RelativeLayout) findViewById(R.id.fillscreen);
		subcategoryLayout.setOnTouchListener(this);
		// A long-clickable view consumes ACTION_DOWN in its own onTouchEvent even when onTouch
		// returns false, so it keeps receiving the move and up events that a fling needs.
		subcategoryLayout.setLongClickable(true);
	}

	private void initLoader() {
		initialized = true;
		waitView = findViewById(R.id.searchingwait);
		exitAnim = AnimationUtils.loadAnimation(self, R.anim.showview_exit);
		// 2000 ms overrides whatever duration the animation resource sets.
		exitAnim.setDuration(2000);

		loader = new ResultLoader(self);
		loader.start();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// The detector is created at the end of onCreate; until then touches are left unhandled.
		if (gestureDetector != null) {
			return gestureDetector.onTouchEvent(arg1);
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is fed to the detector before the children see it, so a fling over the
		// ListView is detected even when the list consumes the event.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// For example, a drag from (50, 300) to (170, 330) gives dx 120 and dy 30, which passes
		// both 80-pixel limits and posts message 7; dx 60 or dy 90 posts nothing.
		final float xDistance = e2.getX() - e1.getX();
		if (xDistance > 80 && Math.abs(velocityX) > minVelocity
				&& Math.abs(e1.getY() - e2.getY()) < 80) {
			flingHandler.sendEmptyMessage(7);
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the same path as a fling; super is never called, so the
			// Activity's default back behaviour does not run.
			flingHandler.sendEmptyMessage(7);
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return false;
	}

	public void loadMore() {
		if (hasMore) {
			// loading is set before the thread starts, so if scrolling stops again during the
			// request, no second load begins.
			loading = true;
			// Message 3 is queued on the main thread before the background work starts.
			loadHandler.sendEmptyMessage(3);
			new Thread(new AppSerachColumnLoadRunnable(this)).start();
		}
	}

	public boolean containsResult(VideoInfo result) {
		// Linear scan of AppState.searchResults: an entry counts as a duplicate when getId matches
		// by == or getName is equal, and the first match returns true.
		for (int i = 0; i < AppState.searchResults.size(); i++) {
			VideoInfo tempResult = AppState.searchResults.get(i);
			if (tempResult.getId() == result.getId()) {
				return true;
			} else if (tempResult.getName().equals(result.getName())) {
				return true;
			}
		}

		return false;
	}

	public void setLoadingVisible(boolean flag) {
		if (flag) {
			// loadingPanel is assigned only partway through onCreate, so calls made before then
			// are ignored instead of failing.
			if (loadingPanel != null) {
				loadingPanel.setVisibility(View.VISIBLE);
			}
		} else {
			if (loadingPanel != null) {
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
		// Stops pending image loads and requests a garbage collection before the screen goes into
		// the background.
		ImageLoader.getInstance().stop();
		System.gc();
		super.onPause();
		// Umeng's onResume and onPause are paired so that the time on this screen is recorded.
		MobclickAgent.onPause(this);
	}

	public class ColumnScrollListener implements AbsListView.OnScrollListener {
		public ColumnScrollListener() {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Loads more only when scrolling stops with the last row visible; for example with
				// 12 rows, getLastVisiblePosition must be 11.
				if (listView.getLastVisiblePosition() == listView.getCount() - 1
						&& loading == false) {
					loadMore();
				}
				listView.getFirstVisiblePosition();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	@SuppressLint("HandlerLeak")
	public Handler flingHandler = new AppSerachColumnBackHandler(this);
	@SuppressLint("HandlerLeak")
	public Handler loadHandler = new AppSerachColumnLoadHandler(this);
}
