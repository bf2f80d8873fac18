/*
 * Provides the search page. A request started when the fragment attaches fetches hot search words
 * into hsr on a worker thread. The view polls every 500 ms until that result exists, then builds a
 * two-column grid of the words. Typed queries, from the keyboard action or the search button, and
 * taps on hot words all end in the same handler message. That message stores the query in the
 * static Mode.ColumnSerachText and opens the result screen, and typed queries also log analytics
 * event 1002.
 */
package com.zenvivel.rings.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.hot_search.Data;
import com.zenvivel.i.entity.hot_search.HotSearchResult;
import com.zenvivel.rings.AppSerachResult;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.util.NetConnectUtil;
import com.zenvivel.rings.util.StrUtil;

import java.util.HashMap;

public class SearchFragment extends Fragment implements View.OnClickListener {
	private EditText editText;
	private View clear;
	/**
	 * MSG_CREATE_HOT_WORDS builds the hot word grid once hsr is loaded. MSG_CLICK_HOT_WORDS
	 * carries a query string in obj and opens the result screen.
	 */
	private static final int MSG_CREATE_HOT_WORDS = 0, MSG_CLICK_HOT_WORDS = 1;
	protected HotSearchResult hsr;
	/**
	 * Reschedules itself every 500 ms while hsr is null, then sends one build message and stops.
	 * If the request never yields a result, polling continues until onDestroyView clears the
	 * handler.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (hsr == null) {
				handler.postDelayed(this, 500);
			} else {
				handler.sendEmptyMessage(MSG_CREATE_HOT_WORDS);
			}
		}
	};
	private LinearLayout hotWordArea;
	private LayoutInflater inflater;

	/**
	 * Same removal of the support fragments entry as in the other page fragments.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			final String FRAGMENTS_TAG = "android:support:fragments"; 
			outState.remove(FRAGMENTS_TAG); 
		}  
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The request starts on attach, ahead of onCreateView, so it can run while the view is
		// being built; the runnable posted there waits for it.
		getServer();
	}

	private void getServer() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				hsr = HttpReceiver.getInstance().getHotSearch();
				Log.d("bobowa", "hsr==" + hsr);
			}
		}).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_page_search, container, false);
		view.findViewById(R.id.search_bg).setBackgroundResource(R.drawable.v4_search_bg);
		hotWordArea = (LinearLayout) view.findViewById(R.id.hot_word_area);
		clear = view.findViewById(R.id.search_clear);
		clear.setOnClickListener(this);
		editText = (EditText) view.findViewById(R.id.search_keywords);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires for the IME send action or an Enter key. For a key event only ACTION_DOWN
				// goes on, and other actions are consumed, so one press sends one search. This
				// path sends the text as typed, without the empty-text and connection checks of
				// the search button.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					HashMap<String, String> map = new HashMap<String, String>();
					String words = editText.getText().toString();
					map.put("搜索大家在搜内容", words );
					UILApplication.instance.onEvent("1002", map);
					Message msg = new Message();
					msg.what = MSG_CLICK_HOT_WORDS;
					msg.obj = words;
					handler.sendMessage(msg);
					return true;
				}
				return false;
			}

		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is visible exactly while the box holds text.
				if (s.length() > 0) {
					clear.setVisibility(View.VISIBLE);
				} else {
					clear.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

		});
		view.findViewById(R.id.search_area).setOnClickListener(this);
		this.inflater = inflater;
		// Starts the polling runnable, which relies on hotWordArea and inflater, both set above.
		handler.post(runnable);
		return view;
	}
	
	@Override
	public void onDestroyView() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	@SuppressLint("InflateParams")
	protected void createHot() {
		if (hotWordArea != null) {
			if (hsr.getResult() == 1) {
				int pos = (hsr.getData().size() + 1) / 2;
				for (int i = 0; i < pos; i ++) {
					LinearLayout line = (LinearLayout) inflater.inflate(R.layout.v4_hot_line, null);
					if (i * 2 < hsr.getData().size()) {
						Data data = hsr.getData().get(i * 2);
						TextView leftTv = (TextView) line.findViewById(R.id.left_text);
						leftTv.setText(data.getTitle());
						line.findViewById(R.id.left_bg).setOnClickListener(this);
					}
					if (i * 2 + 1 < hsr.getData().size()) {
						Data data = hsr.getData().get(i * 2 + 1);
						TextView rightTv = (TextView) line.findViewById(R.id.right_text);
						rightTv.setText(data.getTitle());
						line.findViewById(R.id.right_bg).setOnClickListener(this);
					}
					hotWordArea.addView(line);
				}
			}
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_area:
			String words = editText.getText().toString();
			// A toast replaces the search when StrUtil.isNotEmpty rejects the text or
			// NetConnectUtil.isMobileConnected returns false.
			if (!StrUtil.isNotEmpty(words)) {
				Toast.makeText(getActivity(), R.string.no_keywords_tips, Toast.LENGTH_LONG).show();
			}else if (!new NetConnectUtil().isMobileConnected(getActivity())) {
				Toast.makeText(getActivity(), R.string.no_connected_tips, Toast.LENGTH_LONG).show();
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("搜索大家在搜内容", words );
				UILApplication.instance.onEvent("1002", map);
				Message msg = new Message();
				msg.what = MSG_CLICK_HOT_WORDS;
				msg.obj = words;
				handler.sendMessage(msg);
			}
			break;
		case R.id.search_clear:
			editText.setText("");
			clear.setVisibility(View.INVISIBLE);
			break;
		case R.id.left_bg:
			// Relies on the row layout keeping the word's TextView as the first child of each
			// cell. The word is put in the box and the search fires 500 ms later.
			RelativeLayout lbg = (RelativeLayout) view;
			TextView ltv = (TextView) lbg.getChildAt(0);
			editText.setText(ltv.getText());
			Message lmessage = new Message();
			lmessage.what = MSG_CLICK_HOT_WORDS;
			lmessage.obj = ltv.getText().toString();
			handler.sendMessageDelayed(lmessage, 500);
			break;
		case R.id.right_bg:
			RelativeLayout rbg = (RelativeLayout) view;
			TextView rtv = (TextView) rbg.getChildAt(0);
			editText.setText(rtv.getText());
			Message rmessage = new Message();
			rmessage.what = MSG_CLICK_HOT_WORDS;
			rmessage.obj = rtv.getText().toString();
			handler.sendMessageDelayed(rmessage, 500);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CREATE_HOT_WORDS:
				createHot();
				break;
			case MSG_CLICK_HOT_WORDS:
				String clickHotWord = (String) msg.obj;
				Intent intent = new Intent();
				// The query reaches the result screen through this static field rather than an
				// intent extra.
				Mode.ColumnSerachText = clickHotWord;
				intent.setClass(getActivity(), AppSerachResult.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			}
			return false;
		}
	};

	/**
	 * Declared after callback so that field is already set when this Handler is built.
	 */
	private Handler handler = new Handler(callback);
}
