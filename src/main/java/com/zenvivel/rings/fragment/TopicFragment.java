package com.zenvivel.rings.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.special_topic.SpecialTopicResult;
import com.zenvivel.rings.R;
import com.zenvivel.rings.adapter.TopicAdapter;
import com.zenvivel.rings.constant.LingGanData;

/**
 * MainPage's topic tab: the server's special topics, loaded off the UI thread and kept in the
 * TopicData file, which stands in when the server fails.
 */
public class TopicFragment extends Fragment {
	private ListView listView;
	private SpecialTopicResult result;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			result = (SpecialTopicResult) msg.obj;
			show();
			return true;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_page_topic, container, false);
		listView = (ListView) view.findViewById(R.id.topic_listview);
		if (result == null) {
			load();
		} else {
			show();
		}
		return view;
	}

	private void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SpecialTopicResult r = HttpReceiver.getInstance().getSpecialTopic();
				if (r.getResult() == 1) {
					LingGanData.writeTopicData(r);
				} else {
					SpecialTopicResult saved = LingGanData.readTopicData();
					if (saved != null) {
						r = saved;
					}
				}
				handler.obtainMessage(0, r).sendToTarget();
			}
		}).start();
	}

	private void show() {
		if (listView != null && isAdded()) {
			TopicAdapter adapter = new TopicAdapter();
			adapter.setParameter(this, result.getData());
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
