package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvivel.rings.adapter.CollectionListApapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.entity.VideoInfos;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的收藏: the collected videos. A cover opens the call-window preview (message 24); a row opens
 * AppContactListVideo to give the video to contacts, which reports back with 200 (closed) or
 * 10000 (saved), and the list is redrawn.
 */
public class AppCollection extends Activity {
	public static AppCollection appCollection;
	/** The id of the collected video being downloaded for a setting, or -10000. */
	public static int onLoadSetId = -10000;
	public VideoInfos info;
	private CollectionListApapter apapter;

	@SuppressLint("HandlerLeak")
	public Handler uIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Mode.AppCollectionLook) {
				Intent intent = new Intent(AppCollection.this, AppCheckVideo.class);
				intent.putExtra("VideoInfo", info);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else {
				apapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_collection_view_video);
		appCollection = this;
		ListView list = (ListView) findViewById(R.id.collection_list);
		apapter = new CollectionListApapter(this, LingGanData.collectionList);
		list.setAdapter(apapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				info = LingGanData.collectionList.get(position);
				Intent intent = new Intent(AppCollection.this, AppContactListVideo.class);
				intent.putExtra("VideoInfo", info);
				startActivity(intent);
			}
		});
		findViewById(R.id.collection_no_content_tips)
				.setVisibility(LingGanData.collectionList.isEmpty() ? View.VISIBLE : View.GONE);
		findViewById(R.id.collection_returnbg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		appCollection = null;
		super.onDestroy();
	}
}
