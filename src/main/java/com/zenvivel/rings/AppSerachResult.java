/*
 * Runs a keyword search on a background thread and shows the results in a list once they arrive.
 * getServer's worker thread calls HttpReceiver with Mode.ColumnSerachText and
 * LingGanData.playerId. It shares its outcome with the main thread through downLoadResult and the
 * volatile searchFailed flag. A main-thread runnable checks those fields and, on success, sends
 * MSG_CREATE_SEARCH_RESULT, whose callback builds a SearchResultAdapter and hides the waiting
 * view. On failure the waiting view is hidden and no list is built.
 */
package com.zenvivel.rings;

import android.app.Activity;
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
import android.widget.ListView;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.search_download.SearchDownLoadResult;
import com.zenvivel.rings.adapter.SearchResultAdapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.umeng.analytics.MobclickAgent;

public class AppSerachResult extends Activity implements OnClickListener {
	
	private ListView listView;
	private View onloadView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_search_result);
		// onloadView must be found before the poller is posted, because the poller may hide it.
		onloadAni();
		findViewById(R.id.serachcolumnbackbg).setOnClickListener(this);
		listView = (ListView)findViewById(R.id.serachcolumnlisview);
		
		// The worker thread starts first, and the poller is posted afterwards; the poller runs on
		// the main thread after onCreate returns.
		getServer();
		handler.post(runnable);
	}
	
	private void onloadAni()
	{
		onloadView = findViewById(R.id.searchingwait);
	}
	
	protected SearchDownLoadResult downLoadResult;
	private volatile boolean searchFailed;
	public void getServer(){		
		new Thread(new Runnable() {
			public void run() {
				Log.d("SearchResult", "Mode.ColumnSerachText=="+Mode.ColumnSerachText);
				SearchDownLoadResult result = HttpReceiver.getInstance().getSearchDownloadByKey(Mode.ColumnSerachText, LingGanData.playerId);
				// A null response or a null data list marks failure and leaves downLoadResult
				// null, so the poller stops and only hides the waiting view.
				if (result == null || result.getData() == null) {
					searchFailed = true;
					return;
				}
				Log.d("SearchResult", "downLoadResult=="+result.getData().size());
				// Assigned only after the data check, so the poller sees either null or a result
				// whose data list is non-null.
				downLoadResult = result;
			}
		}).start();
	}
	
	private static final int MSG_CREATE_SEARCH_RESULT = 0x00;
	
	private Callback callback = new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			
			
			case MSG_CREATE_SEARCH_RESULT:
				SearchResultAdapter adapter = new SearchResultAdapter();
				adapter.setParameter(AppSerachResult.this, downLoadResult);
				listView.setAdapter(adapter);
				onloadView.setVisibility(View.GONE);
				break;

			}
			// Returning false lets the Handler go on to its own handleMessage, which this plain
			// Handler leaves empty.
			return false;
		}
	};
	
	/**
	 * Declared after callback because instance fields are initialized in textual order; placed
	 * earlier, callback would still be null when this Handler is created.
	 */
	private Handler handler = new Handler(callback);
	
	// Polls until the background search has delivered a result
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Failure is tested before the null check because a failed search never sets
			// downLoadResult, so the loop would otherwise keep running.
			if(searchFailed)
			{
				onloadView.setVisibility(View.GONE);
			}
			else if(downLoadResult == null)
			{
				// Rechecks every 500 ms until a result arrives or the search fails; onDestroy also stops the loop.
				handler.postDelayed(runnable, 500);
			}
			else
			{
				// Adapter creation is handed to the callback through the same handler instead of
				// being done here.
				handler.sendEmptyMessage(MSG_CREATE_SEARCH_RESULT);
			}
		}
	};
	
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		// The back key finishes the activity but false is still returned; other keys are ignored
		// without calling super.
		return false;
	}
	
	private void back() {
		finish();
		overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.serachcolumnbackbg:
			back();
			break;
		}
	}

}
