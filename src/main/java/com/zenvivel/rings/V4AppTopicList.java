package com.zenvivel.rings;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.zenvivel.i.entity.special_index.Data;
import com.zenvivel.rings.adapter.TopicListAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * The videos of one album: a header with its picture, title and memo, then its songs. The
 * "topic_data" extra is a banner's special_index.Data or a topic's special_topic.Data.
 */
public class V4AppTopicList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_topic_list);
		Object extra = getIntent().getSerializableExtra("topic_data");
		Data data;
		if (extra instanceof com.zenvivel.i.entity.special_topic.Data) {
			com.zenvivel.i.entity.special_topic.Data topic = (com.zenvivel.i.entity.special_topic.Data) extra;
			data = new Data();
			data.setId(topic.getId());
			data.setType(topic.getType());
			data.setPicUrl(topic.getPicUrl());
			data.setTitle(topic.getTitle());
			data.setMemo(topic.getMemo());
			data.setSingData(topic.getSingData());
		} else {
			data = (Data) extra;
		}
		TopicListAdapter adapter = new TopicListAdapter();
		adapter.setParameter(this, data);
		((ListView) findViewById(R.id.topic_listview)).setAdapter(adapter);
		findViewById(R.id.topic_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	private void back() {
		finish();
		overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
}
