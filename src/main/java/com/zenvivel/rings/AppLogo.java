/*
 * Splash screen that shows the artwork, records screen size and density on
 * UILApplication.instance, starts the LingGanData download on a background thread and polls for it
 * every 500 ms. The runnable only advances logotime and sends a message. MyHandler, holding the
 * activity weakly, does the UI work: the dot animation, then AppGuide on first launch or MainPage
 * once LingGanData.isDateOk(), or AppLoadOver after 30000 ms without data. Both paths clear logos
 * so the loop ends, and onDestroy drops anything still queued.
 */
package com.zenvivel.rings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.constant.LingGanData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class AppLogo extends Activity {
	private View logo;
	public View onloadView;
	public TextView onload_anitxts;
	private String tag="AppLogo";
	/**
	 * The message is handled only after this run returns, so MyHandler sees logotime already
	 * advanced: the first message reads 500, not 0.
	 */
	private Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			if (logos) {
				mHandler.sendEmptyMessage(0);
				logotime=logotime+500;
                mHandler.postDelayed(runnable, 500);
			}
			
		}
	};
	public boolean logos = true;
	public int logotime=0;
    public int TIME=30000;
 	public MyHandler mHandler = new MyHandler(this);

 	/*
 	 * MyHandler只通过WeakReference持有AppLogo的实例，
 	 * 未处理的消息不会阻止GC回收AppLogo，不至于造成内存泄露。
 	 */
 	static class MyHandler extends Handler {

 		WeakReference<AppLogo> weakReference = null;

 		public MyHandler(AppLogo activity) {
 			weakReference = new WeakReference<AppLogo>(activity);
 		}

 		@Override
 		public void handleMessage(Message msg) {
 			AppLogo mainpage = weakReference.get();

 			try {
 				if (mainpage==null) {
					return;
				}
 				// Because of the early increment, the text steps at logotime 1000 (two dots), 2000
 				// (three) and 3000 (one), and so on.
 				if (mainpage.logotime%3000==0) {
 					mainpage.onload_anitxts.setText(".");
				}else if (mainpage.logotime%3000==1000) {
					mainpage.onload_anitxts.setText("..");

				}else if (mainpage.logotime%3000==2000) {
					mainpage.onload_anitxts.setText("...");
				}
 				
				 if (LingGanData.isDateOk()) {
					 mainpage.logos = false;	
						if (LingGanData.first) {
							Intent intent = new Intent();
							intent.setClass(mainpage, AppGuide.class);
							mainpage.startActivity(intent);
							mainpage.finish();
							mainpage.overridePendingTransition(android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						} else {
							mainpage.onloadAni();
							Intent intent = new Intent();
							intent.setClass(mainpage, MainPage.class);
							mainpage.startActivity(intent);
							mainpage.finish();
							mainpage.overridePendingTransition(android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						}
				     
				    }else {
				    	// With TIME 30000 this fires on the tick that reads 30000, the 60th run,
				    	// about 29.5 s after onCreate posts the first run. AppLoadOver then lets
				    	// the user retry.
				    	if (mainpage.logotime>=mainpage.TIME) {
				    		mainpage.logos = false;
				    		
				    		Intent intent = new Intent();
							intent.setClass(mainpage, AppLoadOver.class);
							mainpage.startActivity(intent);
							mainpage.finish();
						}
					}
 		
 			} catch (Exception e) {
 				e.printStackTrace();
 			}

 		}
 	}
	

   
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去除标题栏

		// 强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.applogo);
		logo=findViewById(R.id.logo);
		ImageView header=(ImageView) findViewById(R.id.header);
		ImageLoader.getInstance().displayImage("drawable://2130837823", header, UILApplication.instance.options);
		ImageView main_img=(ImageView) findViewById(R.id.main_img);
	    ImageLoader.getInstance().displayImage("drawable://2130837824", main_img, UILApplication.instance.options);
	    ImageView ver=(ImageView) findViewById(R.id.ver);
	    ImageLoader.getInstance().displayImage("drawable://2130837825", ver, UILApplication.instance.options);


		// Screen metrics are stored for use elsewhere in the app. A failure here is printed and
		// startup goes on.
		try {
			DisplayMetrics dm = new DisplayMetrics();
			
			   Display display = getWindowManager().getDefaultDisplay();

			display.getMetrics(dm);
			UILApplication.instance.widthPixels=dm.widthPixels;
			UILApplication.instance.heightPixels=dm.heightPixels;
			
			 DisplayMetrics metric = new DisplayMetrics();
			    getWindowManager().getDefaultDisplay().getMetrics(metric);

			    float density = metric.density;
			UILApplication.instance.density=density;

		} catch (Exception e) {
			e.printStackTrace();
			}
		// Analytics setup errors are likewise printed and do not stop the splash.
		try {
			 MobclickAgent.updateOnlineConfig(this);
			  AnalyticsConfig.enableEncrypt(true);
		} catch (Exception e) {
			e.printStackTrace();
			}
	
	     onloadView=findViewById(R.id.onload_ani);
	        onload_anitxts=(TextView) findViewById(R.id.onload_anitxts);
	   
	     // The flag and counter are reset before the first tick is posted, so the timeout counts
	     // from this point.
	     logos = true;
	     logotime=0;
	     load();
		 mHandler.post(runnable);
	}
    public void load(){
    	
		 new Thread(new Runnable() {
				public void run() {
					// Locks on this class so a download started here and one started from
					// AppLoadOver never run at once. The elapsed times logged are cumulative from
					// the start of version(), not per step.
					synchronized (AppLogo.class) {
				      try {
							//xiazai ling
				    	  long l=System.currentTimeMillis();
				    	  LingGanData.version();
					      Log.d(tag, "version="+(System.currentTimeMillis()-l));
				    	  LingGanData.load();
					      Log.d(tag, "load="+(System.currentTimeMillis()-l));
				    	  LingGanData.install(LingGanData.first);
					      Log.d(tag, "install="+(System.currentTimeMillis()-l));
				    	  LingGanData.loadSeverBit();
					      Log.d(tag, "loadSeverBit="+(System.currentTimeMillis()-l));
				    	  LingGanData.CountServer();
					      Log.d(tag, "CountServer="+(System.currentTimeMillis()-l));
				    	  LingGanData.hasData = true;
					      Log.d(tag, "hasData="+(System.currentTimeMillis()-l));
				       } catch (Exception e) {
						e.printStackTrace();
					}
				}
				}
			}).start();
    
	}
	private void onloadAni() {
  	   
	   onloadView.setVisibility(View.VISIBLE);
  	   logo.setVisibility(View.INVISIBLE);
	
	}
	public void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);

	}
public void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
@Override
public void onStart() {
	super.onStart();
}
@Override
public void onStop() {
	super.onStop();

}
	@Override
	public void onDestroy() {
		// Drops pending ticks and messages so nothing runs against this activity after it is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		AppLogo.super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and ignored so the splash cannot be left while loading.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
