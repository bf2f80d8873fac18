/*
 * Shows one of two contact lists on the friend-ring screen, chosen by the position given to
 * setParameter: position 0 builds a list of recent contacts in code, position 1 queries the
 * contacts provider in the background, merges rows by display name and fills an alphabet-indexed
 * list. On either list a long press looks up a FriendBean by name in LingGanData; when found in
 * friendBeanList, its index goes into the activity's delectIndex and message 35 is sent to the
 * activity's handler. Both adapters are handed to the activity.
 */
package com.zenvivel.rings.bodys;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zenvivel.rings.AppFriendRing;
import com.zenvivel.rings.R;
import com.zenvivel.rings.adapter.FriendRingAddListAdapter;
import com.zenvivel.rings.adapter.FriendRingFrequentApapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.ContactBean;
import com.zenvivel.rings.entity.FriendBean;
import com.zenvivel.rings.entity.Recently;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.PingYinUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class FriendRingFragment extends Fragment {
	private int position;
	private String tag;
	private List<ContactBean> contactList = new LinkedList<ContactBean>();
	private BounceListView contackListView;
	private QuickAlphabeticBar quickAlphabeticBar;
	private RelativeLayout root;
	private AppFriendRing activity;
	/**
	 * Kept so the long-press listener can map a row index back to the Recently shown there.
	 */
	private List<Recently> recentlyList;
	
	/**
	 * Must run before onCreateView; position 0 gives the tag "FriendRingFragment_0".
	 */
	public void setParameter(AppFriendRing activity,int position){
		this.position = position;
		this.activity = activity;
		tag = "FriendRingFragment_" +position;
	}

	@Override
	public void onResume() {
		 super.onResume();
		 MobclickAgent.onPageStart(tag);
	}
	
	@Override
	public void onPause() {
		 super.onPause();
		 MobclickAgent.onPageEnd(tag);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		switch (position) {
			//最近
			case 0:
				recentlyList = CommonFunctions.getContactRecorderSortByTimeDesc(activity);
				FriendRingFrequentApapter adapter = new FriendRingFrequentApapter();
				adapter.setParameter(activity,recentlyList);
				// The recents page has no layout; the list is created in code with no divider.
				BounceListView listView = new BounceListView(activity);
				listView.setDivider(null);
				listView.setAdapter(adapter);
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,View arg1, int position, long arg3) {
						Recently recently = recentlyList.get(position);
						FriendBean friendBean = LingGanData.getFriendBeanByName(recently.getName());
						// No friend bean by that name leaves the long press unconsumed.
						if(friendBean == null){
							return false;
						}else{
							// A bean that getFriendBeanByName returns but indexOf cannot find (-1)
							// still consumes the press without sending a message.
							int index = LingGanData.friendBeanList.indexOf(friendBean);
							if(-1 != index){
								activity.delectIndex = index;
								activity.getMHander().sendEmptyMessage(35);
							}
						}
						return true;
					}
				});
				activity.setFrequentApapter(adapter);
				return listView;
			//所有联系人
			case 1:
				root = (RelativeLayout) inflater.inflate(R.layout.app_friend_ring_contact, null);
				contackListView = (BounceListView)root.findViewById(R.id.contact_list);
				quickAlphabeticBar = (QuickAlphabeticBar)root.findViewById(R.id.fast_scroller);
				// Same background query as the recents page has none of; results reach setAdapter
				// through the weak reference.
				MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(this);
				Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
				// onQueryComplete reads these by index: 1 name, 2 number, 5 photo id, 6 lookup
				// key.
				String[] projection = new String[] { Phone._ID, Phone.DISPLAY_NAME,Phone.NUMBER,
						Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID,Phone.PHOTO_ID,Phone.LOOKUP_KEY};
				String selection = null;
				String[] selectionArgs = null;
				String sortOrder = "sort_key COLLATE LOCALIZED asc";
				asyncQueryHandler.startQuery(0, null, uri, projection, selection, selectionArgs, sortOrder);
				return root;
			default:
				return null;
		}
	}

	private static class MyAsyncQueryHandler extends AsyncQueryHandler {
		WeakReference<FriendRingFragment> weakReference = null;

		public MyAsyncQueryHandler(FriendRingFragment friendRingFragment) {
			super(friendRingFragment.activity.getContentResolver());
			weakReference = new WeakReference<FriendRingFragment>(friendRingFragment);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// Nothing is shown for a null or empty cursor.
			if((cursor != null)&&(cursor.getCount()>0)){
				FriendRingFragment friendRingFragment = weakReference.get();
				if(friendRingFragment != null){
					LinkedHashMap<String, ContactBean> contactMap = new LinkedHashMap<String, ContactBean>();
					cursor.moveToFirst();
					for(int i=0;i<cursor.getCount();i++){
						cursor.moveToPosition(i);
						String name = cursor.getString(1);
						String number = cursor.getString(2);
						Long photoId = cursor.getLong(5);
						String lookUpKey = cursor.getString(6);
						// Rows with the same display name merge into one bean whose set keeps each
						// distinct number once.
						if(contactMap.containsKey(name)){
							ContactBean contact = (ContactBean)contactMap.get(name);
							contact.getPhoneNum().add(number);
						}else {
							ContactBean contact = new ContactBean();
							contact.setDesplayName(name);
							String pinyin = PingYinUtil.getPinYin(name);
							// An empty pinyin leaves sortKey unset; otherwise it is the first
							// character.
							if(!"".equals(pinyin)){
								contact.setSortKey(pinyin.substring(0, 1));
							}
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
						friendRingFragment.setAdapter(contactMap);
					}
				}
				super.onQueryComplete(token, cookie, cursor);
			}
			if(cursor != null){
				cursor.close();
			}

		}
	}

	/**
	 * Copies beans into contactList in alphabetical map order; the long-press listener is attached
	 * only here, so the contact page ignores long presses until the query returns.
	 */
	private void setAdapter(Map<String, ContactBean> contactMap){
		Iterator<ContactBean> it = contactMap.values().iterator();
		while(it.hasNext()){
			contactList.add(it.next());
		}
		FriendRingAddListAdapter adapter = new FriendRingAddListAdapter();
		adapter.setParameter(activity,contactList, quickAlphabeticBar);
		contackListView.setAdapter(adapter);
		contackListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				ContactBean contactBean = contactList.get(position);
				FriendBean friendBean = LingGanData.getFriendBeanByName(contactBean.getDesplayName());
				if(friendBean == null){
					return false;
				}else{
					int index = LingGanData.friendBeanList.indexOf(friendBean);
					if(-1 != index){
						activity.delectIndex = index;
						activity.getMHander().sendEmptyMessage(35);
					}
				}
				return true;
			}
		});
		activity.setListApapter(adapter);
		quickAlphabeticBar.init(root);
		quickAlphabeticBar.setListView(contackListView);
		quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
		quickAlphabeticBar.setVisibility(View.VISIBLE);
	}
}
