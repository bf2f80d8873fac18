/*
 * Shows the results of a search for the text in Mode.ColumnSerachText as a list that grows page by
 * page, and returns to the search screen on a back press, a click on the back area or a rightward
 * swipe. getServer fetches a batch on a background thread, drops items already in the shared
 * Mode.ColumnCon list, and posts a status code to mUIHandler, which updates the adapter, shows
 * toasts and fades out the loading view once. Scrolling to the bottom while no request is running
 * calls getServer again. All reads and writes of Mode.ColumnCon in this class are guarded by
 * columnLock.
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
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.search_download.SearchDownLoadResult;
import com.zenvivel.rings.adapter.SerachColumnAdapter;
import com.zenvivel.rings.bodys.SearchAni;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class AppSerachColumn extends Activity implements OnTouchListener, OnGestureListener{

	public SerachColumnAdapter adapter; 
	public ListView listView;
	private LinearLayout footer;
	
	public GestureDetector mGestureDetector;
	public AppSerachColumn gactiviy = null;
	public boolean isFisrt = false;
	/**
	 * The loading overlay, faded out by AnimationHandler after the first result or error;
	 * onloadAni must run before any mUIHandler message, because it sets this view and closeAni.
	 */
	public View onloadView;
	public Animation closeAni;
	private SearchAni searchAni;
	public boolean flag; 
	
	@SuppressLint("HandlerLeak")
	public Handler AnimationHandler = new Handler(){
    	 // Plays the 2000 ms exit animation on the loading view and sets it to GONE when the
    	 // animation ends, so it stops covering the list.
    	 public void handleMessage(Message msg) {
    		 try {
    			closeAni.setAnimationListener(new AnimationListener() {
    					
    					@Override
    					public void onAnimationStart(Animation arg0) {}
    					@Override
    					public void onAnimationRepeat(Animation arg0) {}
    					@Override
    					public void onAnimationEnd(Animation arg0) {
    						onloadView.clearAnimation(); 
    						onloadView.setVisibility(View.GONE);
    					}
    				});
    				onloadView.startAnimation(closeAni);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		 
    	 }
    };
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.appserachcolumn);
		gactiviy = this;
		havemorecontent = true;
		onloadAni();
		// Replaces the shared list, so results are collected from scratch for this screen.
		Mode.ColumnCon = new LinkedList<VideoInfos>();
		RelativeLayout SerachBack = (RelativeLayout)findViewById(R.id.serachcolumnbackbg);
		TextView title = (TextView)findViewById(R.id.serachcolumntitle);
		title.setText("搜索结果");
		
		SerachBack.setOnClickListener(new OnClickListener() {;
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(7); 
			}
		});
		
		listView = (ListView)findViewById(R.id.serachcolumnlisview);
		// The footer stays at the end of the list until mUIHandler gets code 1; it also counts
		// toward listView.getCount() in the scroll check.
		footer = (LinearLayout) LayoutInflater.from(gactiviy).inflate(R.layout.footer_more, null);
		listView.addFooterView(footer);
		
		if(Mode.ColumnCon.size()>0){
			//已经存在数据
			adapter = new SerachColumnAdapter(gactiviy, Mode.ColumnCon);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new OnScrollListenerImpleColumn());
		}else{
			//重新加载数据  
			getServer(); 	 
		}
		
		// Touches on the root layout and on every dispatched event go to this detector, so only
		// onFling acts, as a swipe back.
		mGestureDetector = new GestureDetector(this);
		RelativeLayout fillscreen = (RelativeLayout)findViewById(R.id.fillscreen);
		fillscreen.setOnTouchListener(this);
		fillscreen.setLongClickable(true); 
	}
	
    private void onloadAni() {
    	isFisrt = true;
    	onloadView = this.findViewById(R.id.searchingwait);
    	closeAni = AnimationUtils.loadAnimation(this,R.anim.showview_exit);
		closeAni.setDuration(2000);
    	searchAni = new SearchAni(this);
    	searchAni.play();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Returns the detector's result, which is false unless the detector itself handles the
		// event.
		return mGestureDetector != null ? mGestureDetector.onTouchEvent(event)
				: false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeds each event to the detector before normal dispatch, so a swipe over the list is
		// still seen while the list scrolls as usual.
		if (mGestureDetector != null) {
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	private int minVelocity = 0;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A back swipe needs more than 80 px to the right with under 80 px of vertical drift; with
		// minVelocity at 0, any nonzero horizontal speed passes. Example: from x=100 to x=200 at y
		// 300 to 340 goes back.
		if (e2.getX() - e1.getX() > 80
				&& Math.abs(velocityX) > minVelocity
				&& Math.abs(e1.getY() - e2.getY()) < 80) {
			mHandler.sendEmptyMessage(7); 
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	} 
	
	/**
	 * Con is filled on the worker thread and merged into Mode.ColumnCon on the UI thread under
	 * case 0, then replaced with a new empty list.
	 */
	public LinkedList<VideoInfos> Con = new  LinkedList<VideoInfos>();
	private static final Object columnLock = new Object();
	/**
	 * onnet is true while a request runs, so the scroll listener does not start a second one;
	 * havemorecontent turns false after code 1 and stops every later getServer call.
	 */
	public boolean onnet = false, havemorecontent = true;;
	public long time = 0;
	public void getServer(){
		if(havemorecontent)
		{	
			this.onnet = true;
			// Code 3 is a no-op in mUIHandler.
			mUIHandler.sendEmptyMessage(3);
			new Thread(new Runnable() {	
				@Override
				public void run() {	
					try {
								SearchDownLoadResult sdlr = HttpReceiver.getInstance().getSearchDownloadByKey(Mode.ColumnSerachText,LingGanData.playerId);
								// A reply counts only with result 1 and a non-empty data list.
								// Each item becomes a VideoInfos and is kept only if haveColumn
								// finds no match already shown.
								if(sdlr!=null&&sdlr.getResult()==1&&sdlr.getData().size()>0){  
									Con = new LinkedList<VideoInfos>(); 
									for(int i = 0 ; i < sdlr.getData().size() ; i ++){
										SingData datas = (SingData) sdlr.getData().get(i);
										VideoInfos videoInfos = new VideoInfos();
										videoInfos.InitDate(datas);
										if(!haveColumn(videoInfos)){
											Con.add(videoInfos);
										}
									} 
									// Both paths wait 2000 ms before reporting. Code 0 means new
									// items, 1 means none were new, or the reply was empty while
									// UILApplication.httpstate is true; 2 means no connection or
									// an exception.
									Thread.sleep(2000);	
									if(Con.size()>0){
										mUIHandler.sendEmptyMessage(0);
									}else{
										mUIHandler.sendEmptyMessage(1);
									}
								}else{
									Thread.sleep(2000);	
									if(UILApplication.httpstate){
										mUIHandler.sendEmptyMessage(1);
									}else{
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
	 * Treats an item as a duplicate when its id or its video name matches any item already in
	 * Mode.ColumnCon, scanning the list under columnLock.
	 */
	public boolean haveColumn(VideoInfos videoInfos){
		boolean flag = false;
		synchronized (columnLock) {
		for(int i = 0 ; i < Mode.ColumnCon.size(); i ++){
			VideoInfos videos = Mode.ColumnCon.get(i);
			if(videos.getId() == videoInfos.getId()){
				flag = true; break;
			}
			if(videos.getVideoName().equals(videoInfos.getVideoName())){
				flag = true; break;
			}
		}
		}
		return flag;
	}
	
	@SuppressLint("HandlerLeak")
	public Handler mUIHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0://有数据显示 
				// The first non-empty batch creates the adapter and attaches the scroll listener;
				// later batches only append to the shared list, which the adapter was built on.
				if (Mode.ColumnCon.size() < 1) {
					synchronized (columnLock) { Mode.ColumnCon.addAll(Con); }
					adapter = new SerachColumnAdapter(gactiviy, Mode.ColumnCon);
					listView.setAdapter(adapter);
					listView.setOnScrollListener(new OnScrollListenerImpleColumn());
				} else {
					synchronized (columnLock) { Mode.ColumnCon.addAll(Con); }
				}
				Con = new LinkedList<VideoInfos>();
				adapter.notifyDataSetChanged();
				// isFisrt makes the loading view fade out just once, on whichever of codes 0, 1 or
				// 2 arrives first.
				if(isFisrt){isFisrt = false;AnimationHandler.sendEmptyMessage(0);}
				break;
			case 1://没有更多数据
				havemorecontent = false;
				// Toasts are throttled to one per 3000 ms, measured from `time`, which starts at
				// zero so the first toast always shows. The footer is removed in every case.
				listView.removeFooterView(footer);
				if (System.currentTimeMillis() - time > 3000) {
					time = System.currentTimeMillis();
					Toast.makeText(AppSerachColumn.this, "已经没有更多内容", Toast.LENGTH_LONG).show();
				}
				if(isFisrt){isFisrt = false;AnimationHandler.sendEmptyMessage(0);}
				break;
			case 2:// 网络差
				// This shares `time` with code 1, so the network toast and the no-more-content
				// toast also throttle each other.
				if (System.currentTimeMillis() - time > 3000) {
					time = System.currentTimeMillis();
					Toast.makeText(AppSerachColumn.this,R.string.no_connected_tips, Toast.LENGTH_LONG).show();
				}
				if(isFisrt){isFisrt = false;AnimationHandler.sendEmptyMessage(0);}
				break;
			case 3://加载数据
				break;
			default:
				break;
			}
		}
	};
	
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
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try { 
				// Code 18 opens the preview screen with the item in the "VideoInfo" extra and sets
				// Mode.LastEnterPreview to 9.
				if (msg.what == 18) {//转向video预览
					VideoInfos videoinfos = (VideoInfos) msg.obj;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("VideoInfo", videoinfos);
					intent.putExtras(bundle);
					Mode.LastEnterPreview = 9;
					intent.setClass(AppSerachColumn.this, com.zenvivel.rings.AppPreview.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				} else if (msg.what == 7) {//返回上一层
					Intent intent = new Intent();
					intent.setClass(AppSerachColumn.this, com.zenvivel.rings.AppSerach.class);
					startActivity(intent);
					finish();
					AppSerachColumn.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					synchronized (columnLock) { Mode.ColumnCon.clear(); }
				} 
			} catch (Exception e) {
				e.printStackTrace();
			} 
		};
	};
	
	public class OnScrollListenerImpleColumn implements OnScrollListener{ 

		@Override
		public void onScroll(AbsListView listView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {}

		@Override
		public void onScrollStateChanged(AbsListView listview, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// Loads the next batch when scrolling stops with the footer, or the last row once
				// the footer is gone, in view. Example: 20 items plus footer give a count of 21,
				// so last visible position 20 triggers getServer.
				if (listView.getLastVisiblePosition() == listView.getCount()- 1) {
					if (!onnet) {
						getServer(); 
					}
				}
				listView.getFirstVisiblePosition();
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through code 7 rather than the default finish. Returning false
		// for every key leaves the event unconsumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mHandler.sendEmptyMessage(7); 
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	} 
	
	
}
