/*
 * Lets the user tick several contacts and assign them the video passed in the "VideoInfo" intent
 * extra. The contact query, merging by display name and list binding work as on the plain contact
 * list. Tapping a row toggles its selection and posts to mUIHandler, which redraws the adapter.
 * The allsavevideo button stores the video against every selected contact through VideoDownsNums
 * or LingGanData. It then sends 10000 to whichever opener is live and finishes. The back button
 * and back key instead send 1001 to AppPreview or 200 to AppCollection, then finish. AppPreview is
 * always checked first.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.adapter.ContactListVideoAdapter;
import com.zenvivel.rings.bodys.BounceListView;
import com.zenvivel.rings.bodys.QuickAlphabeticBar;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.ContactBean;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.PingYinUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppContactListVideo extends Activity {
	private AsyncQueryHandler asyncQueryHandler;
	private ContactListVideoAdapter adapter;
	private QuickAlphabeticBar alphabeticBar;
	private BounceListView contactList;
	private Map<String, ContactBean> contactMap;
	/**
	 * Read once from the intent in onCreate and used later by the save handler.
	 */
	private VideoInfos info;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			finish();
		}
	};
	
	private List<ContactBean> list = new LinkedList<ContactBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_video_view);
		info = (VideoInfos) getIntent().getSerializableExtra("VideoInfo");
		RelativeLayout back = (RelativeLayout)findViewById(R.id.contact_list_returnbg);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(18);
				// AppPreview takes priority; AppCollection is told only when there is no
				// AppPreview instance.
				if(AppPreview.appPreview != null){
					AppPreview.appPreview.uIHandler.sendEmptyMessage(1001);
				}else if(AppCollection.appCollection != null){
					AppCollection.appCollection.uIHandler.sendEmptyMessage(200);
				}
			}
		});
		TextView allsavevideo = (TextView)findViewById(R.id.allsavevideo);
		allsavevideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before the loop, so only this save's assignments are recorded.
				VideoDownsNums.ContactListVideo.clear();
				// a downloaded video is given to the contacts with its local file
				VideoInfos local = VideoDownsNums.haveVideo(info);
				// With no downloaded copy, info keeps whatever local URL it already had.
				if (local != null) {
					info.setLocalUrl(local.getLocalUrl());
				}
				// contactMap is still null if the query has not returned rows. Then nothing is
				// saved, but the opener is still notified and the activity still finishes.
				if(contactMap != null){
					for(ContactBean bean:contactMap.values()){
						if(bean.isSelect()){
							// When haveSameVideo is true, the contact is saved straight away with
							// LingGanData. Otherwise the video name and contact are recorded as
							// pending with the two setters.
							if(VideoDownsNums.haveSameVideo(info.getVideoName(),info.getId())){
								LingGanData.savePhoneList(bean.getDesplayName(), info);
								VideoDownsNums.setHaveLastSetFriendVideo(bean.getDesplayName());
							}else{
								VideoDownsNums.setLastSetFriendVideo(info.getVideoName(), bean.getDesplayName());
								VideoDownsNums.setListSetFriendVideo(info.getVideoName(), bean.getDesplayName());
							}
						}
					}
				}
				// Sends the same 10000 message to either opener, after all selected contacts have
				// been handled.
				if(AppPreview.appPreview != null){
					AppPreview.appPreview.uIHandler.sendEmptyMessage(10000);
				}else if(AppCollection.appCollection != null){
					AppCollection.appCollection.uIHandler.sendEmptyMessage(10000);
				}
				// Finishes last, after the shared data and the opener have been updated.
				mHandler.sendEmptyMessage(0);
			}
		});
		contactList = (BounceListView) findViewById(R.id.contact_list);
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int postion, long id) {
				// The position indexes list, which is in the same order as the adapter. A second
				// tap on a row clears its selection.
				ContactBean cb = list.get(postion);
				cb.setSelect(!cb.isSelect());
				// The redraw is posted rather than done here, so it runs after this click callback
				// returns.
				mUIHandler.sendEmptyMessage(0);
			}
		});
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
		init();
	}
	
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back notifies the opener the same way the back button does, then finishes, and is
		// consumed. Other keys get default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(AppPreview.appPreview != null){
				AppPreview.appPreview.uIHandler.sendEmptyMessage(1001);
			}else if(AppCollection.appCollection != null){
				AppCollection.appCollection.uIHandler.sendEmptyMessage(200);
			}
			mHandler.sendEmptyMessage(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Starts the background contact query. onQueryComplete reads the columns by the index order of
	 * this projection.
	 */
	private void init(){
		Uri uri = Phone.CONTENT_URI;
		String[] projection = { Phone._ID, Phone.DISPLAY_NAME,Phone.NUMBER, "sort_key", Phone.CONTACT_ID,Phone.PHOTO_ID, Phone.LOOKUP_KEY };
		asyncQueryHandler.startQuery(0, null, uri, projection, null, null,"sort_key COLLATE LOCALIZED asc");
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor){
				// A null or empty cursor leaves contactMap null, which the save handler checks
				// for.
				if (cursor != null && cursor.getCount() > 0) {
					contactMap = new LinkedHashMap<String, ContactBean>();
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						String name = cursor.getString(1);
						String number = cursor.getString(2);
						cursor.getInt(4);
						Long photoId = cursor.getLong(5);
						String lookUpKey = cursor.getString(6);
						// Rows sharing a display name are merged into one contact with several numbers
						if(contactMap.containsKey(name)){
							ContactBean contact = contactMap.get(name);
							contact.getPhoneNum().add(number);
						}else{
							ContactBean contact = new ContactBean();
							contact.setDesplayName(name);
							String pinyin = PingYinUtil.getPinYin(name);
							// The sort key is the first letter of the pinyin, e.g. "lisi" gives
							// "l". An empty pinyin leaves the sort key unset.
							if(!"".equals(pinyin)){
								contact.setSortKey(pinyin.substring(0, 1));
							}
							// A set, so repeated numbers under one name are stored once.
							Set<String> phoneNum = new LinkedHashSet<String>();
							phoneNum.add(number);
							contact.setPhoneNum(phoneNum);
							contact.setPhotoId(photoId);
							contact.setLookUpKey(lookUpKey);
							contact.setPinyin(PingYinUtil.getPinYin(name));
							contactMap.put(name, contact);
						}
					}
					if(contactMap.size()>0){
						setAdapter(contactMap);
					}
				}
			// The cursor is closed after it has been read, so it is not leaked.
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Fills list from contactMap in query order, then binds the adapter and alphabet bar. list and
	 * contactMap share the same ContactBean objects, so a selection toggled through list is seen
	 * by the save loop.
	 */
	private void setAdapter(Map<String, ContactBean> contactMap) {
		for(ContactBean bean:contactMap.values()){
			list.add(bean);
		}
		adapter = new ContactListVideoAdapter(this,list, alphabeticBar);
		contactList.setAdapter(adapter);
		alphabeticBar.init(this);
		alphabeticBar.setListView(contactList);
		alphabeticBar.setHight(alphabeticBar.getHeight());
		alphabeticBar.setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	public Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};
}
