/*
 * Runs a search screen with three ways to search: text typed into the edit box, a tap on a hot
 * term loaded from the server, or a filter built from picks in three drop-down menus. Listeners do
 * not switch screens or build views themselves. They post codes to two handlers: mUIHandler builds
 * and animates views, and mHandler leaves the screen, so the worker thread never touches views. A
 * background thread fills HotSerachCon and then posts code 0 to have the hot-term grid built. Menu
 * picks are kept in MenuText and MenuTextId, indexed by serachSelectIndex, until the filter button
 * passes the ids on through Mode.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.hot_search.Data;
import com.zenvivel.i.entity.hot_search.HotSearchResult;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

public class AppSerach extends Activity {
	/**
	 * Index 0..2 of the menu header that was tapped last. A header click sets it before posting
	 * code 1, and both the item clicks and closeSelectMenu read it to know which slot and label to
	 * update.
	 */
	public int serachSelectIndex;
	public TextView sereachmenuleibie;
	public TextView sereachmenugeshou;
	public TextView sereachmenudiqu;

	public LayoutInflater mInflater ;
	private Animation spreadOut, spreadIn;
	public RelativeLayout menucontentbg=null;
	public LinearLayout menucontent=null;
	public ImageView baselineview;
	public String[] MenuText;
	public int [] MenuTextId;
	public Timer timerlogic=new Timer();
	public float pressX;
	public float pressY;
	public AppSerach gactiviy=null;
	/**
	 * Replaced and filled on the worker thread in getServer, and read on the main thread only
	 * after that thread posts code 0.
	 */
	public Vector<String> HotSerachCon = new Vector<String>();
	public	String HotSerachText="";
	public boolean server=false;
	@SuppressLint("HandlerLeak")
	public Handler mUIHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what==0){
				createAllSereach();
			}else
			if(msg.what==1){
				createSelectMenu();
			}else
			if(msg.what==2){
				closeSelectMenu();
			}
		}
	};
	/**
	 * Set by dispatchTouchEvent while a gesture counts as a rightward swipe, and checked when the
	 * finger lifts.
	 */
	public boolean Horizontal=false;
	@SuppressLint("HandlerLeak")
	public Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what==0){
				finish();
				overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
			}else
				if(msg.what==8){
					Intent intent = new Intent();
					// The next screen gets the text through the static Mode field rather than
					// through intent extras, so that field must be set before startActivity.
					Mode.ColumnSerachText=(String)msg.obj;	
					intent.setClass(AppSerach.this, AppSerachColumn.class);
					AppSerach.this.startActivity(intent);	
					AppSerach.this.finish();
					overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
				}else
					if(msg.what==9){
						Intent intent = new Intent();
						// The array is a copy made by the filter button, so later picks cannot
						// change what is stored in Mode.SelectSelects.
						int[] sid =(int[])msg.obj;
						Mode.SelectSelects[0]=sid[0];
						Mode.SelectSelects[1]=sid[1];
						Mode.SelectSelects[2]=sid[2];
						intent.setClass(AppSerach.this, AppSerachSelect.class);
						AppSerach.this.startActivity(intent);	
						AppSerach.this.finish();
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.appserachs);

		spreadOut = AnimationUtils.loadAnimation(this, R.anim.spread_out);
		spreadIn = AnimationUtils.loadAnimation(this, R.anim.spread_in);

		mInflater= LayoutInflater.from(this);
		// One chosen option per category, indexed by serachSelectIndex 0..2.
		MenuText=new String[3];
		MenuTextId=new int [3];	
		// Zero means nothing picked for that menu, and the filter button depends on this to ignore
		// a press when no pick was made.
		for(int i=0;i<MenuTextId.length;i++){
			MenuTextId[i]=0;
		}
		gactiviy=this;
		serachSelectIndex=0;
		createMain();
		// getServer runs after createMain so that mInflater and the layout are ready when its code
		// 0 arrives.
		getServer();
		LingGanData.CountSearch();
	}
	public void createMain(){
		RelativeLayout back =(RelativeLayout)findViewById(R.id.friend_list_returnbg);
		back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mHandler.sendEmptyMessage(0);
			}
		});

		final EditText serachEdit=(EditText)findViewById(R.id.edittextserach);
		serachEdit.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Only a key-down Enter from a hardware or soft key event starts a search. IME
				// actions that pass a null event skip this block and return false.
				if(arg2!=null&&arg2.getKeyCode() ==KeyEvent.KEYCODE_ENTER &&arg2.getAction()==KeyEvent.ACTION_DOWN){
					String texts=serachEdit.getText().toString();
					if(texts==null||texts.length()<=0){
						Toast.makeText(gactiviy, R.string.no_keywords_tips,Toast.LENGTH_LONG).show();
						// Returns true so an Enter with an empty box is consumed after the toast,
						// instead of being handled again by the view.
						return arg2.getKeyCode() ==KeyEvent.KEYCODE_ENTER ;
					}
					if(UILApplication.httpstate){
						Message msg=new Message();
						msg.obj=serachEdit.getText().toString();
						msg.what=8;
						mHandler.sendMessage(msg);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("搜索自己输入内容",  texts);
						UILApplication.onEvent("1002", map);
					}else{
						Toast.makeText(AppSerach.this, R.string.no_connected_tips,Toast.LENGTH_LONG).show();
					}
				}
				// True for Enter key events, so the handled event is consumed. For a null event it
				// is false, and the default editor action runs.
				return arg2!=null&&arg2.getKeyCode() ==KeyEvent.KEYCODE_ENTER ;
			}
		});
		TextView sereachserach=(TextView)findViewById(R.id.sereachserach);
		sereachserach.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String texts=serachEdit.getText().toString();
				if(texts==null||texts.length()<=0){
					Toast.makeText(gactiviy, R.string.no_keywords_tips, Toast.LENGTH_LONG).show();
					return;
				}
				if(UILApplication.httpstate){
					Message msg=new Message();
					msg.obj=serachEdit.getText().toString();
					msg.what=8;
					mHandler.sendMessage(msg);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("搜索自己输入内容",  texts);
					UILApplication.onEvent("1002", map);
				}else{
					Toast.makeText(AppSerach.this, R.string.no_connected_tips,Toast.LENGTH_LONG).show();
				}
			}
		});
		baselineview=(ImageView)findViewById(R.id.baselineview);

		menucontentbg=(RelativeLayout)findViewById(R.id.menucontent1);
		menucontent=(LinearLayout)findViewById(R.id.menucontent);
		menucontentbg.setVisibility(View.GONE);

		sereachmenuleibie=(TextView)findViewById(R.id.sereachmenuleibie);
		sereachmenuleibie.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				serachSelectIndex=0;
				mUIHandler.sendEmptyMessage(1);
			}
		});
		sereachmenugeshou=(TextView)findViewById(R.id.sereachmenugeshou);
		sereachmenugeshou.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				serachSelectIndex=1;
				mUIHandler.sendEmptyMessage(1);
			}
		});
		sereachmenudiqu=(TextView)findViewById(R.id.sereachmenudiqu);
		sereachmenudiqu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				serachSelectIndex=2;
				mUIHandler.sendEmptyMessage(1);
			}
		});
		LinearLayout shaixuan=(LinearLayout)findViewById(R.id.shaixuananniu);
		shaixuan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// A press with no pick in any of the three menus does nothing, not even a toast.
				if((MenuTextId[0] <=0)&&(MenuTextId[1]<=0)&&(MenuTextId[2]<=0)){
					return;
				}
				if(UILApplication.httpstate){
					int [] sid=new int[3];
					sid[0]=MenuTextId[0];
					sid[1]=MenuTextId[1];
					sid[2]=MenuTextId[2];
					Message msg=new Message();
					msg.obj=sid;
					msg.what=9;
					mHandler.sendMessage(msg);    
					HashMap<String, String> map = new HashMap<String, String>();
					// Entries for menus never picked are still null. HashMap accepts null values,
					// so the event is sent with them.
					map.put("筛选-类别",  MenuText[0]);
					map.put("筛选-歌手",  MenuText[1]);
					map.put("筛选-地区",  MenuText[2]);
					UILApplication.onEvent("1003", map);
				}else{
					Toast.makeText(AppSerach.this, R.string.no_connected_tips,Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void createSelectMenu(){
		menucontent.removeAllViews();
		int i=0;
		// Lays the options out three per row. i advances only when a cell gets an option. For
		// example, 7 options give 3 rows, and the last row has 1 filled cell and 2 hidden ones.
		while(i<LingGanData.SelectMenu[serachSelectIndex].menu.length){
			LinearLayout serachselectrow=(LinearLayout)mInflater.inflate(R.layout.serachselectrow,menucontent,false);
			for(int j=0;j<3;j++){
				LinearLayout serachselectrowbody=(LinearLayout)mInflater.inflate(R.layout.serachselectrowbody,serachselectrow,false);
				if(i<LingGanData.SelectMenu[serachSelectIndex].menu.length){
					final String title=LingGanData.SelectMenu[serachSelectIndex].menu[i];
					// Assumes the id array is at least as long as the menu array for the same
					// index, since both are read with the same i.
					final int id=LingGanData.SelectMenu[serachSelectIndex].id[i];
					TextView textview=(TextView)serachselectrowbody.findViewById(R.id.serachselectmenuname);
					textview.setText(title);
					textview.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							MenuText[serachSelectIndex]=title;
							MenuTextId[serachSelectIndex]=id;
							mUIHandler.sendEmptyMessage(2);
						}
					});
					i++;
				}else
					serachselectrowbody.setVisibility(View.INVISIBLE);
				serachselectrow.addView(serachselectrowbody);
			}
			menucontent.addView(serachselectrow);
		}
		// The listener is replaced each time the menu opens. The background becomes visible only
		// when the animation starts, because createMain hid it.
		spreadOut.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				menucontentbg.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				menucontentbg.clearAnimation();
			}   
		});
		menucontentbg.startAnimation(spreadOut);
		baselineview.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams para=baselineview.getLayoutParams();
		// The underline is sized in density-independent units: 18 times the screen density, in
		// pixels.
		para.width=(int)(18*UILApplication.density);
		baselineview.setLayoutParams(para);
		int BaseLineX=0;
		// Fixed x positions in pixels for the three headers. Any index outside 0..2 falls back to
		// the first position.
		switch(serachSelectIndex){
		case 0:
			BaseLineX=180;
			break;
		case 1:
			BaseLineX=430;
			break;
		case 2:
			BaseLineX=680;
			break;
		default:
			BaseLineX=180;
			break;
		}
		baselineview.setX(BaseLineX);
	}
	public void closeSelectMenu(){

		if(serachSelectIndex==0){
			sereachmenuleibie.setText(MenuText[serachSelectIndex]);
		}else
			if(serachSelectIndex==1){
				sereachmenugeshou.setText(MenuText[serachSelectIndex]);
			}else
				if(serachSelectIndex==2){
					sereachmenudiqu.setText(MenuText[serachSelectIndex]);
				}
		// The panel is hidden and its cells removed only when the shrink animation ends, so the
		// options stay visible while the animation plays.
		spreadIn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				menucontentbg.setVisibility(View.GONE);
				baselineview.setVisibility(View.GONE);
				menucontent.removeAllViews();
				menucontentbg.clearAnimation();
			}   
		});
		menucontentbg.startAnimation(spreadIn);
	}
	public void createAllSereach(){
		LinearLayout allserachcontent=(LinearLayout)findViewById(R.id.allserachcontent);
		int i=0;
		// Builds the same three-per-row grid as createSelectMenu, but from the hot terms. It
		// appends to the layout without clearing it first.
		while(i<HotSerachCon.size()){
			LinearLayout serachselectrow=(LinearLayout)mInflater.inflate(R.layout.serachselectrow,allserachcontent,false);
			for(int j=0;j<3;j++){
				LinearLayout serachselectrowbody=(LinearLayout)mInflater.inflate(R.layout.serachselectrowbody,serachselectrow,false);
				if(i<HotSerachCon.size()){
					final String title=HotSerachCon.elementAt(i);
					TextView textview=(TextView)serachselectrowbody.findViewById(R.id.serachselectmenuname);
					textview.setText(title);
					textview.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Message msg=new Message();
							msg.obj=title;
							msg.what=8;
							mHandler.sendMessage(msg);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("搜索大家在搜内容",  title);
							UILApplication.onEvent("1002", map);
							// Besides opening the search, the tapped hot term is also passed to
							// LingGanData for counting.
							LingGanData.countSearchByHot(title);
						}
					});
					i++;
				}else
					serachselectrowbody.setVisibility(View.INVISIBLE);
				serachselectrow.addView(serachselectrowbody);
			}
			allserachcontent.addView(serachselectrow);
		}
	}
	public void getServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A fresh Vector is assigned before the request. If the request throws or the
					// result is not 1, the list stays empty and no grid is built.
					HotSerachCon = new Vector<String>();
					HotSearchResult hsr = HttpReceiver.getInstance()
							.getHotSearch();
					if (hsr != null) {
						if (hsr.getResult() == 1) {
							for (int i = 0; i < hsr.getData().size(); i++) {
								final String title = ((Data) hsr.getData().get(i))
										.getTitle();
								// Empty titles are skipped, so they never produce blank cells in
								// the grid.
								if (!"".equals(title)) {
									HotSerachCon.addElement(((Data) hsr.getData().get(
											i)).getTitle());
								}
							}
							server = true;
							// The grid is built through the handler because views may only be
							// changed on the main thread.
							mUIHandler.sendEmptyMessage(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
    // A horizontal swipe to the right closes the screen
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float x =event.getX();  
        final float y =event.getY();  
        // A swipe is tracked from the press point. Each move that goes at least 80 px to the right
        // is judged again and resets the anchor. For example, press at (100,500), then (190,520)
        // sets the flag, and a later (280,620) clears it because dy is 100.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
        	pressX=event.getX();
           	pressY=event.getY();
        	Horizontal=false;
        }
        if(event.getAction()==MotionEvent.ACTION_UP){
        	if(Horizontal) {
        		mHandler.sendEmptyMessage(0);
        	}
        }
        if(event.getAction()==MotionEvent.ACTION_MOVE){
        	if(x-pressX>=80){
        		Horizontal=true;
        		if(Math.abs(pressY-y)>80){
        			Horizontal=false;
        		}
                pressX=event.getX();
               	pressY=event.getY(); 
        	}
        }
        // Touches are always passed on, so buttons and the edit box still get the gestures that
        // are also used for the swipe.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back uses the same path as the return button, so it finishes with the matching slide
        // animation.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	mHandler.sendEmptyMessage(0);
            return true;
        }
        // Other keys go to the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }
    public void onDestroy(){
    	// Stops the timer's thread when the screen is destroyed.
    	timerlogic.cancel();
    	super.onDestroy();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session resumes and pauses together with the activity, so these two calls
		// must stay paired.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
