/*
 * Retry screen for loading: tapping the logo area swaps in a loading animation, may start a
 * background download of LingGanData, and runs a 500 ms polling loop on the main-thread Handler.
 * Each tick updates the dots and checks LingGanData.isDateOk(). Once that is true, it opens
 * AppGuide on first launch or MainPage otherwise. After 15000 ms without data it restores the
 * tappable logo so the user can try again. The loop runs only while logos is true, and onDestroy
 * drops pending ticks.
 */
package com.zenvivel.rings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.NetConnectUtil;
import com.umeng.analytics.MobclickAgent;

public class AppLoadOver extends Activity {
    public LinearLayout applogoview;
    public View onloadView;
    public boolean logos = false;
    /**
     * One tick of the polling loop. It re-posts itself every 500 ms until logos is cleared, and
     * the run after that does nothing.
     */
    private Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			if (logos) {
				
                // Text changes only on whole seconds: logotime 0, 1000 and 2000 give one, two and
                // three dots, and 3000 starts over. Half-second values leave the text as it is.
                if (logotime%3000==0) {
                	onload_anitxts.setText(".");
				}else if (logotime%3000==1000) {
					onload_anitxts.setText("..");

				}else if (logotime%3000==2000) {
					onload_anitxts.setText("...");
				}
                if (LingGanData.isDateOk()) {
                	close();
            		if (LingGanData.first) {
            			Intent intent = new Intent();
            			intent.setClass(AppLoadOver.this, AppGuide.class);
            			startActivity(intent);
            			finish();
            			overridePendingTransition(android.R.anim.slide_in_left,
            					android.R.anim.slide_out_right);
            		} else {
            			Intent intent = new Intent();
            			intent.setClass(AppLoadOver.this, MainPage.class);
            			startActivity(intent);
            			finish();
            			overridePendingTransition(android.R.anim.slide_in_left,
            					android.R.anim.slide_out_right);
            		}
            		logos = false;
				}else {
					// Timeout is checked before the increment below, so with TIME 15000 it fires
					// on the tick that sees logotime 15000, about 15 s after the tap.
					if (logotime>=TIME) {
						logos = false;
                    	logotime=0;	
                    	close();
                    }
				}
                logotime=logotime+500;
                Log.d("logotime", logotime+"");
                mHandler.postDelayed(runnable, 500);
			}
			
		}
	};
    public int TIME=15000;
	public int logotime=0;
    public Handler mHandler = new Handler();
    public TextView onload_anitxts;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.app_loadover);
		logos=false;
        onloadView=findViewById(R.id.onload_ani);
        applogoview=(LinearLayout) findViewById(R.id.onload_result);
        onload_anitxts=(TextView) findViewById(R.id.onload_anitxts);
        applogoview.setVisibility(View.VISIBLE);
		// Each tap starts one loading attempt. logos is set before the tick is posted because the
		// tick stops the loop as soon as it sees it false.
		applogoview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onloadAni();
				logos = true;
				load();
		    	mHandler.post(runnable);
			}
		});
	}
    private void onloadAni() {
  	   onloadView.setVisibility(View.VISIBLE);
  	   applogoview.setVisibility(View.INVISIBLE);
	}
	public void close() {
		onloadView.setVisibility(View.INVISIBLE);
		applogoview.setVisibility(View.VISIBLE);
	}
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
   @Override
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears LingGanData before leaving, unlike AppLogo, which ignores Back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LingGanData.clear();
			finish();
			return true;
		}
		return false;
	}
	@Override
	public void onDestroy() {
		// Removes queued ticks so the loop cannot touch views or start activities after this
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		AppLoadOver.super.onDestroy();

	}
	 public void load(){
		 // Downloads only on a mobile connection and only if the data is not already usable.
		 // Otherwise nothing starts, and the loop just waits for the timeout.
		 if (new NetConnectUtil().isMobileConnected(this)&&!LingGanData.isDateOk()) {
			
    		 new Thread(new Runnable() {
    				public void run() {
    					// Downloads started by repeated taps, or still running from AppLogo, run
    					// one at a time. hasData is set only if every step finishes, and an
    					// exception leaves it unchanged.
    					synchronized (AppLogo.class) {
    				      try {
    							//xiazai ling
    				    	  LingGanData.version();
    				    	  LingGanData.load();
    				    	  LingGanData.install(LingGanData.first);
    				    	  LingGanData.loadSeverBit();
    				    	  LingGanData.CountServer();
    				    	  LingGanData.hasData = true;
    				       } catch (Exception e) {
    						e.printStackTrace();
    					}
    				}
    				}
    			}).start();
    		}else{
    			Log.d("bobowa", "no net return");
    		}
	}
}
