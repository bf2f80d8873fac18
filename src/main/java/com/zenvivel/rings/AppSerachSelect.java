/*
 * Shows a paged list of filtered search results, loaded from the server by HttpReceiver using the
 * three filters in Mode.SelectSelects and stored in the shared list Mode.SelectCon. getServer
 * fetches one page on a worker thread, drops entries already shown, and hands the new items to
 * mUIHandler, which appends them and refreshes the adapter. Scrolling to the bottom of the list
 * asks for the next page. The first reply of any kind fades out the loading overlay. A rightward
 * swipe, the back key or the back button all send message 7 to mHandler, which returns to
 * AppSerach.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.search_download.SearchDownLoadResult;
import com.zenvivel.rings.adapter.SerachSelectAdapter;
import com.zenvivel.rings.bodys.SearchAni;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

@SuppressLint("HandlerLeak")
public class AppSerachSelect extends Activity implements View.OnTouchListener,GestureDetector.OnGestureListener{
	/**
	 * Set to this activity in onCreate; used as the Context for the adapter and footer inflation.
	 */
	public AppSerachSelect gactiviy = null;
	public SerachSelectAdapter adapter;
	public ListView listView;
	
	public View onloadView;
	public Animation closeAni;
	private SearchAni searchAni;
	public boolean isFisrt = false; //是否是第一次加载这个页面
	 
	/**
	 * Fades out the loading overlay with closeAni, then hides it; the listener clears the
	 * animation before setting GONE so the view does not stay drawn after the fade.
	 */
	public Handler AnimationHandler = new Handler (){
		@Override
		public void handleMessage(Message msg) {
			try{
				closeAni.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						onloadView.clearAnimation();
						onloadView.setVisibility(View.GONE);
					}
				});
				onloadView.startAnimation(closeAni);
				
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 放页尾的布局
	 */
	private LinearLayout footer;
	//最小移动速度 
	private int minVelocity = 0;
	// 手势感应
	public GestureDetector mGestureDetector;
	
	
	//服务器设置-数据
	public int pageSize = 12;
	/**
	 * Next page to request; it advances only when a page yields at least one new item.
	 */
	public int curPage = 1;
	/**
	 * True while a request is in flight, so the scroll listener does not start a second one.
	 */
	public boolean onnet = false;
	public boolean flag;
	public boolean havemorecontent = true;
	/**
	 * Items from the latest page, filled by the worker thread and then appended to Mode.SelectCon
	 * by mUIHandler message 0.
	 */
	public LinkedList<VideoInfos> Con = new LinkedList<VideoInfos>();
	/**
	 * Guards Mode.SelectCon, which the worker thread reads in haveColumn while the UI thread
	 * appends to it.
	 */
	private static final Object selectLock = new Object();
	/**
	 * Time of the last toast; messages 1 and 2 both read and set it, so each one's throttle also
	 * counts the other's toasts.
	 */
	public long time = 0;
	
	@SuppressLint("InflateParams") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.appserachselect);
		onloadAni();
		gactiviy = this;
		havemorecontent = true;
		// Starts every visit with an empty result list.
		Mode.SelectCon = new LinkedList<VideoInfos>();
		/**
		 * 点击返回
		 */
		RelativeLayout SerachBack = (RelativeLayout)findViewById(R.id.serachselectbackbg);
		TextView titletxt = (TextView)findViewById(R.id.serachselecttitle);
		titletxt.setText("筛选结果");
		SerachBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mHandler.sendEmptyMessage(7);
			}
		});
		
		
		listView = (ListView)findViewById(R.id.serachselectlisview);
		//加载页尾
		footer = (LinearLayout) LayoutInflater.from(gactiviy).inflate(R.layout.footer_more, null);
		// The footer counts as a list row, so the scroll listener's last-position check is met
		// when the footer comes into view.
		listView.addFooterView(footer);
		if (Mode.SelectCon.size() > 0) {
			adapter = new SerachSelectAdapter(gactiviy,Mode.SelectCon);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new OnScrollListenerImpleSelect());
		}else {
			this.getServer();
		}
		
		 // Only onFling acts; the other gesture callbacks do nothing.
		 mGestureDetector = new GestureDetector(this);
		 RelativeLayout fillscreen = (RelativeLayout)findViewById(R.id.fillscreen);
		 fillscreen.setOnTouchListener(this);
		 fillscreen.setLongClickable(true);
	}
	private void onloadAni () {
		isFisrt = true;
		onloadView = findViewById(R.id.searchingwait);
		closeAni = AnimationUtils.loadAnimation(this, R.anim.showview_exit);
		closeAni.setDuration(2000);
		searchAni = new SearchAni(this);
		searchAni.play();
	}
	@Override
	public boolean onTouch(View v, MotionEvent thisEvent) {
		if(mGestureDetector != null){
			return mGestureDetector.onTouchEvent(thisEvent);
		}
		return false;
	}
	public boolean onDown(MotionEvent e) {
		return false;
	}
	//手势操作
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeds every touch to the gesture detector before normal dispatch, so a swipe is seen
		// even over the list rows.
		if(mGestureDetector != null){
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * A swipe counts as "back" when it moves more than 80 px right and drifts less than 80 px
	 * vertically; with minVelocity 0 any speed passes. Example: x 100 to 200 with y drift 30 goes
	 * back.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if ((e2.getX() - e1.getX() > 80) && Math.abs(velocityX) > minVelocity && (Math.abs(e1.getY()-e2.getY()) < 80)) {
			mHandler.sendEmptyMessage(7);
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	
	/**
	 * 加载刷新UI
	 */
	@SuppressLint("HandlerLeak") 
	public Handler mUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 0: new items are waiting in Con. The adapter and scroll listener are
				// created on the first page only; later pages just append.
				if(msg.what==0){		
					if(Mode.SelectCon.size()<1){
						synchronized (selectLock) { Mode.SelectCon.addAll(Con); }
						adapter = new SerachSelectAdapter(gactiviy,Mode.SelectCon);
						listView.setAdapter(adapter);
						listView.setOnScrollListener(new OnScrollListenerImpleSelect());
					}else{
						synchronized (selectLock) { Mode.SelectCon.addAll(Con); }
					}
					// A fresh list is made so the next request starts empty and the items just
					// added are not appended twice.
					Con = new LinkedList<VideoInfos>();
					adapter.notifyDataSetChanged();
					if (isFisrt) {
						isFisrt = false;
						AnimationHandler.sendEmptyMessage(0);
					}
				}else if(msg.what==1){
					 havemorecontent = false;
					 // The footer is removed in every case. The toast shows only when more than
					 // 1000 ms have passed since the last toast; time starts at zero so the first
					 // toast always shows.
					 listView.removeFooterView(footer);
					 if (System.currentTimeMillis()-time>1000) {
						 time = System.currentTimeMillis();
						 Toast.makeText(AppSerachSelect.this, "已经没有更多内容", Toast.LENGTH_LONG).show();
					 }
					 if (isFisrt) {
						isFisrt = false;
						AnimationHandler.sendEmptyMessage(0);
					 }
				}else if(msg.what==2){
					// Message 2: the request failed or there is no connection; the tip shows at
					// most once every 3000 ms.
					if (System.currentTimeMillis() - time > 3000) {
						 time = System.currentTimeMillis();
						 Toast.makeText(AppSerachSelect.this, R.string.no_connected_tips, Toast.LENGTH_LONG).show();
					}
					if (isFisrt) {
						isFisrt = false;
						AnimationHandler.sendEmptyMessage(0);
					}
				}
			}
		};
	
		/**
		 * 从服务器抓取数据并刷新UI
		 */
	public void getServer() {
		// Once message 1 has cleared havemorecontent, this does nothing.
		if(havemorecontent){
			onnet = true;
			mUIHandler.sendEmptyMessage(3);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Example: with pageSize 12 and curPage 1 this asks for items 1–12; if any
						// of them are new, curPage becomes 2.
						SearchDownLoadResult searchResult = HttpReceiver.getInstance().getSearchDownload(curPage, pageSize, Mode.SelectSelects[0], Mode.SelectSelects[1], Mode.SelectSelects[2], 0);
						if (searchResult != null && searchResult.getResult() == 1 && searchResult.getData().size() > 0) {
							Con = new LinkedList<VideoInfos>();
							for (int i = 0; i < searchResult.getData().size(); i++) {
								SingData tmp = (SingData) searchResult.getData().get(i);
								VideoInfos videoInfo = new VideoInfos();
								videoInfo.InitDate(tmp);
								// Items already in the list are skipped, so a page made up only of
								// known items is reported as "no more content".
								if (!haveColumn(videoInfo)) {
									Con.add(videoInfo);
								}
							}
							// Waits 2000 ms before replying, on success and on failure alike.
							Thread.sleep(2000);
							if (Con.size() > 0) {
								curPage++;
								mUIHandler.sendEmptyMessage(0);
							} else {
								mUIHandler.sendEmptyMessage(1);
							}
						}else{
							Thread.sleep(2000);
							// An empty or failed result with the connection flag set is treated as
							// the end of the results rather than a network error.
							if(UILApplication.httpstate){
								mUIHandler.sendEmptyMessage(1);
							}else {
								mUIHandler.sendEmptyMessage(2);
							}
						}
						onnet = false;
					} catch (Exception e) {
						onnet = false;
						e.printStackTrace();
						mUIHandler.sendEmptyMessage(2);
					}
				}
			}).start();
		}
	}
	
	/**
	 * 判断记录中是否已经存在
	 */
	public boolean haveColumn(VideoInfos vi) {
		// A match on either the id or the video name counts as a duplicate, so two different
		// videos that share a name keep only the first.
		boolean havemark = false;
		synchronized (selectLock) {
		for (int k = 0; k < Mode.SelectCon.size(); k++) {
			VideoInfos tmp = Mode.SelectCon.get(k);
			if (tmp.getId() == vi.getId() || tmp.getVideoName().equals(vi.getVideoName())) {
				havemark = true;
				break;
			}
		}
		}
		return havemark;
	}
	
	/**
	 * 滚动侦听实例
	 */
	public class OnScrollListenerImpleSelect implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView listView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
		@Override
		public void onScrollStateChanged(AbsListView listview, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Runs only when scrolling stops with the last row, the footer, visible, and
					// no request is in flight.
					if(listView.getLastVisiblePosition() == (listView.getCount()-1)){
						if(!onnet){
							getServer();
						}
					}
					listView.getFirstVisiblePosition();
					break;
			}
		}
	}
	
	
	/**
	 * 处理界面拿到的数据进行处理与展示
	 */
	@SuppressLint("HandlerLeak") public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try{
				// Message 18 carries the chosen VideoInfos in msg.obj and opens the preview with
				// it.
				if(msg.what == 18){//进入铃声预览详情
					VideoInfos videoinfos = (VideoInfos)msg.obj;
					Intent intent=new Intent();
			        Bundle bundle=new Bundle();
			        bundle.putSerializable ( "VideoInfo", videoinfos) ;
			        intent.putExtras(bundle);
			        // Records that the preview was entered from this screen.
			        Mode.LastEnterPreview = 9;
			        intent.setClass(AppSerachSelect.this, AppPreview.class);
			        startActivity(intent);
			        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}else if(msg.what == 7){//返回页面
					// Message 7 goes back to the search screen and ends this one; Mode.ColumnCon
					// is cleared afterwards.
					Intent intent=new Intent();
					intent.setClass(AppSerachSelect.this, AppSerach.class);
			        startActivity(intent);
			        finish();
			        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			        Mode.ColumnCon.clear();
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public boolean onKeyUp(int arg0, KeyEvent arg1) {
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here, on key down, by the same path as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.sendEmptyMessage(7);
		}
		return false;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		// Stops pending image loads when the screen leaves the foreground.
		ImageLoader.getInstance().stop();//停止图片加载
		System.gc();//给与java虚拟机建议 回收不需要的内存
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
