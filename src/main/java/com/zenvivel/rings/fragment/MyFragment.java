/*
 * Shows the user's profile page: the current ring's picture and name, counts of friends, DIY
 * items, collections and local downloads, and badges for new content. All of these are read from
 * the static LingGanData and VideoDownsNums state. onCreateView fills everything once. After that,
 * other code calls the public update methods, which post message codes to a handler whose callback
 * re-reads the same shared state and refreshes the matching views. Clicks open the related
 * screens, and entries with a badge clear both the badge and its stored flag before leaving.
 */
package com.zenvivel.rings.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.AppAboutUs;
import com.zenvivel.rings.AppCheckVideo;
import com.zenvivel.rings.AppFriendRing;
import com.zenvivel.rings.AppMyRing;
import com.zenvivel.rings.AppProblem;
import com.zenvivel.rings.AppSetting;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.V4AppDIY;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;

public class MyFragment extends Fragment implements View.OnClickListener {
	private ImageView defaultRingImg;
	private TextView myRingName;
	private TextView friendNum, diyNum, collectNum, localNum;
	private View diyTip, collectTip, friendTip, localTip, newVersionTip;
	/**
	 * Message codes for the handler callback, one for each part of the page that the public update
	 * methods can refresh.
	 */
	private static final int MSG_UPDATE_DEFAULT_RING = 0, MSG_UPDATE_COLLECT_NUM = 1, MSG_UPDATE_FRIEND_NUM = 2, MSG_UPDATE_LOCAL_NUM = 3, MSG_UPDATE_DIY_NUM = 4;
	/**
	 * Removes the support library's fragments entry from the outgoing bundle, so no child fragment
	 * state under that key is saved here for a later restore.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			final String FRAGMENTS_TAG = "android:support:fragments"; 
			outState.remove(FRAGMENTS_TAG); 
		}  
	}

    /**
     * Created in onCreateView and used by the feedback click, so it exists by the time that click
     * can happen.
     */
    private FeedbackAgent agent; 
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		agent = new FeedbackAgent(getActivity());
		agent.sync(); 
		View view = inflater.inflate(R.layout.main_page_my, container, false);
		defaultRingImg = (ImageView) view.findViewById(R.id.my_ring_img);
		ImageLoader.getInstance().displayImage("file://"+LingGanData.curVideos .getLocalBitPath(), defaultRingImg, UILApplication.instance.options);
		Log.d("bobowa", "img=" + LingGanData.curVideos .getLocalBitPath());
		myRingName = (TextView) view.findViewById(R.id.my_ring_name);
		myRingName.setText(LingGanData.curVideos.getVideoName());
		view.findViewById(R.id.problem).setOnClickListener(this);
		view.findViewById(R.id.about).setOnClickListener(this);
		view.findViewById(R.id.setting).setOnClickListener(this);
		view.findViewById(R.id.callback).setOnClickListener(this);
		view.findViewById(R.id.my_friend).setOnClickListener(this);
		view.findViewById(R.id.my_diy).setOnClickListener(this);
		view.findViewById(R.id.my_collect).setOnClickListener(this);
		view.findViewById(R.id.my_local).setOnClickListener(this);
		view.findViewById(R.id.change).setOnClickListener(this);
		defaultRingImg.setOnClickListener(this);
		friendNum = (TextView) view.findViewById(R.id.my_friend_num);
		diyNum = (TextView) view.findViewById(R.id.my_diy_num);
		collectNum = (TextView) view.findViewById(R.id.my_collect_num);
		localNum = (TextView) view.findViewById(R.id.my_local_num); 
		// Counters show plain list sizes, such as 3 for three entries in the friend list. The
		// handler later recomputes them the same way.
		friendNum.setText(String.valueOf(LingGanData.friendBeanList.size()));
		collectNum.setText(String.valueOf(LingGanData.collectionList.size()));
		// Refreshes VideoDownsNums.downloadList first, so the size read on the next line reflects
		// current downloads rather than an earlier scan.
		VideoDownsNums.downloadedList();
		localNum.setText(String.valueOf(VideoDownsNums.downloadList.size()));
		diyNum.setText(String.valueOf(LingGanData.loadDiyData().size()));
		diyTip = view.findViewById(R.id.my_diy_tip);
		collectTip = view.findViewById(R.id.my_collect_tip);
		localTip = view.findViewById(R.id.my_local_tip);
		friendTip = view.findViewById(R.id.my_friend_tip);
		newVersionTip = view.findViewById(R.id.new_version_tip);
		showTips();
		return view;
	}
	
	/**
	 * Only turns badges on. A badge whose flag is false keeps the visibility set in the layout,
	 * and a shown badge is hidden only by its click in onClick.
	 */
	private void showTips() {
		if (LingGanData.isNeedDiyTip()) {
			diyTip.setVisibility(View.VISIBLE);
		}
		if (LingGanData.isNeedFriendTip()) {
			friendTip.setVisibility(View.VISIBLE);
		}
		if (LingGanData.isNeedLocalTip()) {
			localTip.setVisibility(View.VISIBLE);
		}
		if (LingGanData.isNeedCollectTip()) {
			collectTip.setVisibility(View.VISIBLE);
		}
		if (LingGanData.isNeedVersionTip()) {
			newVersionTip.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Every branch opens a screen with the same slide-in animation. overridePendingTransition must
	 * follow the start call directly to apply to that launch.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_ring_img:
			Intent intentMy = new Intent();
			Bundle bundli = new Bundle();
			// The current ring goes to AppCheckVideo as a Serializable extra under the key
			// VideoInfo.
			bundli.putSerializable("VideoInfo", LingGanData.curVideos);
			intentMy.putExtras(bundli);
			intentMy.setClass(getActivity(), AppCheckVideo.class);
			getActivity().startActivity(intentMy);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.change:
			Intent intentMyRing = new Intent();
			// AppMyRing is opened from three places with different pos values: 0 here, 1 from the
			// local entry and 2 from the collect entry.
			intentMyRing.putExtra("pos", 0);
			intentMyRing.setClass(getActivity(), AppMyRing.class);
			getActivity().startActivity(intentMyRing);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.my_friend:
			// Hides the badge and stores its flag as false before leaving, so neither showTips nor
			// a later friend update shows it again while the flag stays false.
			friendTip.setVisibility(View.INVISIBLE);
			LingGanData.setFriendTips(false);
			Intent intentFriend = new Intent(getActivity(), AppFriendRing.class);
			getActivity().startActivity(intentFriend);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.my_diy:
			diyTip.setVisibility(View.INVISIBLE);
			LingGanData.setDiyTips(false);
			Intent intentDiy = new Intent(getActivity(), V4AppDIY.class);
			getActivity().startActivity(intentDiy);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.my_collect:
			LingGanData.setCollectTips(false);
			collectTip.setVisibility(View.INVISIBLE);
			Intent intentCollect = new Intent(getActivity(), AppMyRing.class);
			intentCollect.putExtra("pos", 2);
			getActivity().startActivity(intentCollect);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		case R.id.my_local:
			localTip.setVisibility(View.INVISIBLE);
			LingGanData.setLocalTips(false);
			Intent intentLocal = new Intent(getActivity(), AppMyRing.class);
			intentLocal.putExtra("pos", 1);
			getActivity().startActivity(intentLocal);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.setting:
			Intent intentset = new Intent(getActivity(), AppSetting.class);
			getActivity().startActivity(intentset);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		case R.id.problem:
			Intent intent = new Intent(getActivity(), AppProblem.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.callback:
            // The agent starts the feedback screen itself instead of an intent, but the same
            // transition still follows it.
            agent.startFeedbackActivity();
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.about:
			LingGanData.setNeedVersionTip(false);
			newVersionTip.setVisibility(View.INVISIBLE);
			Intent intentg = new Intent();
			intentg.setClass(getActivity(), AppAboutUs.class);
			getActivity().startActivity(intentg);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
	}

	/**
	 * Each update method only posts a message. Whatever thread the caller is on, the view work
	 * runs on the handler's thread, which is the thread that constructed the fragment.
	 */
	public void updateCollect() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_UPDATE_COLLECT_NUM);
		}
	}
	public void updateDefaultRing() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_UPDATE_DEFAULT_RING);
		}
		
	}
	
	public void uploadFriend() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_UPDATE_FRIEND_NUM);
		}
	}
	
	public void updataDiy() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_UPDATE_DIY_NUM);
		}
	}
	
	public void updataLocal() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_UPDATE_LOCAL_NUM);
		}
	}
	
	/**
	 * Runs each refresh on the handler's thread. Every view is null-checked because a message can
	 * arrive before onCreateView has assigned the fields.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_DEFAULT_RING:
				if (defaultRingImg != null) {
					ImageLoader.getInstance().displayImage("file://"+LingGanData.curVideos.getLocalBitPath(), defaultRingImg, UILApplication.instance.options);
				}
				if (myRingName != null) {
					myRingName.setText(LingGanData.curVideos.getVideoName());
				}
				break;
			case MSG_UPDATE_COLLECT_NUM:
				if (collectNum != null) {
					collectNum.setText(new StringBuilder().append(LingGanData.collectionList.size()).toString());
				}
				if (collectTip != null && LingGanData.isNeedCollectTip()) {
					collectTip.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_UPDATE_FRIEND_NUM:
				if (friendNum != null) {
					friendNum.setText(new StringBuilder().append(LingGanData.friendBeanList.size()).toString());
				}
				if (friendTip != null && LingGanData.isNeedFriendTip()) {
					friendTip.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_UPDATE_LOCAL_NUM:
				if (localNum != null) {
					// Rescans downloads only when the counter view exists, then shows the fresh
					// list size.
					VideoDownsNums.downloadedList();
					localNum.setText(new StringBuilder().append(VideoDownsNums.downloadList.size()).toString());
				}
				if (localTip != null && LingGanData.isNeedLocalTip()) {
					localTip.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_UPDATE_DIY_NUM:
				if (diyNum != null) {
					diyNum.setText(new StringBuilder().append(LingGanData.loadDiyData().size()).toString());
				}
				if (diyTip != null && LingGanData.isNeedDiyTip()) {
					diyTip.setVisibility(View.VISIBLE);
				}
				break;
			// Unknown codes are consumed with true. Handled codes return false, which lets the
			// Handler fall through to its own handleMessage, and that does nothing on a plain
			// Handler.
			default:
				return true;
			}
			return false;
		}
	};
	
	@Override
	public void onDestroy() {
		// Drops all pending update messages so that none touches this fragment's views after it is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Fields initialize top to bottom, so callback is already set when this Handler is built. If
	 * this line moved above callback, the Handler would receive null and no message code would be
	 * handled.
	 */
	private Handler handler = new Handler(callback);
}
