/*
 * Shows one of two contact pickers for assigning the activity's current video, chosen by the
 * position given to setParameter before the view is built. Position 0 lists recent contacts from
 * CommonFunctions; position 1 queries every phone row from the contacts provider in the
 * background, merges rows by display name and fills an alphabet-indexed list. Each page's save
 * button walks the selected entries and records each name through LingGanData or VideoDownsNums,
 * then signals the open screens. The activity's handler gets message 0 if anything was selected;
 * otherwise a toast is shown.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvivel.rings.AppFriendRingForSet;
import com.zenvivel.rings.AppMyRing;
import com.zenvivel.rings.AppPreview;
import com.zenvivel.rings.R;
import com.zenvivel.rings.V4AppDIY;
import com.zenvivel.rings.adapter.FriendRingAddForSetListAdapter;
import com.zenvivel.rings.adapter.FriendRingFrequentForSetApapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.ContactBean;
import com.zenvivel.rings.entity.Recently;
import com.zenvivel.rings.entity.VideoInfos;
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
public class FriendRingForSetFragment extends Fragment {
	/**
	 * Picks the page onCreateView builds: 0 for recents, 1 for all contacts, and any other value
	 * yields a null view.
	 */
	private int position;
	/**
	 * Analytics page name for the onPageStart and onPageEnd pair, so setParameter must run before
	 * onResume.
	 */
	private String tag;
	/**
	 * Filled only by setAdapter once the contacts query returns; the contact page's save reads
	 * isSelect on these beans, so it finds no selection before then.
	 */
	private List<ContactBean> contactList = new LinkedList<ContactBean>();
	private BounceListView contackListView;
	private QuickAlphabeticBar quickAlphabeticBar;
	private RelativeLayout contactView;
	private AppFriendRingForSet activity;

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

	
	/**
	 * Must be called before the fragment creates its view, since onCreateView and the query
	 * handler read activity; position 1 gives the tag "FriendRingForSetFragment_1".
	 */
	public void setParameter(AppFriendRingForSet activity, int position){
		this.position = position;
		this.activity = activity;
		tag = "FriendRingForSetFragment_" +position;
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
		View view;
		switch (position) {
			case 0:
				view = inflater.inflate(R.layout.app_friend_ring_for_set_frequent, null);
				//------------最近
				final List<Recently> list = CommonFunctions.getContactRecorderSortByTimeDesc(activity);
				final FriendRingFrequentForSetApapter adapter = new FriendRingFrequentForSetApapter(activity, list);
				BounceListView listView = (BounceListView)view.findViewById(R.id.contact_list);
				listView.setAdapter(adapter);
				//保存
				View frequentSave = view.findViewById(R.id.save);
				frequentSave.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						boolean flag = false;
						// The list is emptied at the start of every save, before any entry is
						// handled.
						VideoDownsNums.ContactListVideo.clear();
						VideoInfos op = activity.getOpVideoInfo();
						// With no current video nothing is recorded, flag stays false and the
						// toast appears even when entries are selected.
						if(op != null){
							for(Recently recently:list){
								if(recently.isSelected()){
									flag = true;
									// A local video saves the name at once; a non-local video not
									// yet tracked under this name and id is queued by name; one
									// already tracked is saved now and the name marked through
									// setHaveLastSetFriendVideo.
									if(!LingGanData.hasLocalVideo(op)){
										if(!VideoDownsNums.haveSameVideo(op.getVideoName(),op.getId())){
											VideoDownsNums.setLastSetFriendVideo(op.getVideoName(),recently.getName());
											VideoDownsNums.setListSetFriendVideo(op.getVideoName(),recently.getName());
										}else{
											LingGanData.savePhoneList(recently.getName(), op);
											VideoDownsNums.setHaveLastSetFriendVideo(recently.getName());
										}
									}else{
										LingGanData.savePhoneList(recently.getName(), op);
									}
									// Only one of the two screens is signalled, the preview first;
									// the signal is sent once per selected entry, not once per
									// save.
									if(AppPreview.appPreview != null){
										AppPreview.appPreview.uIHandler.sendEmptyMessage(10000);
									}else if(AppMyRing.appMyRing != null){
										AppMyRing.appMyRing.getUiHandler().sendEmptyMessage(10000);
									}
									if(V4AppDIY.v4AppDIY != null){
										V4AppDIY.v4AppDIY.openTips();
									}
								}
							}
						}
						if(flag){
							activity.mHandler.sendEmptyMessage(0);
							
						}else{
							Toast.makeText(activity, activity.getResources().getText(R.string.no_friend_selected_tips), Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
				
			case 1:
				contactView = (RelativeLayout) inflater.inflate(R.layout.app_friend_ring_for_set_contact, null);
				// Kept in fields because setAdapter fills them later from the query callback.
				contackListView = (BounceListView)contactView.findViewById(R.id.contact_list);
				quickAlphabeticBar = (QuickAlphabeticBar)contactView.findViewById(R.id.fast_scroller);
				View save = contactView.findViewById(R.id.save);
				save.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						boolean flag = false;
						VideoDownsNums.ContactListVideo.clear();
						VideoInfos op = activity.getOpVideoInfo();
						if(op != null){
							for(ContactBean bean : contactList){
								if(bean.isSelect()){
									flag = true;
									if (!LingGanData.hasLocalVideo(op)) {
										// Same three cases as the recents page in reverse order;
										// this page also stores the name in Mode.ContactListName
										// when the video is not local, so it ends holding the last
										// selected name.
										if(VideoDownsNums.haveSameVideo(op.getVideoName(),op.getId())){
											LingGanData.savePhoneList(bean.getDesplayName(), op);
											VideoDownsNums.setHaveLastSetFriendVideo(bean.getDesplayName());
										}else{
											VideoDownsNums.setLastSetFriendVideo(op.getVideoName(),bean.getDesplayName());
											VideoDownsNums.setListSetFriendVideo(op.getVideoName(),bean.getDesplayName());
										}
										Mode.ContactListName = bean.getDesplayName();
									}else{
										LingGanData.savePhoneList(bean.getDesplayName(), op);
									}
									if(AppPreview.appPreview != null){
										AppPreview.appPreview.uIHandler.sendEmptyMessage(10000);
									}else if(AppMyRing.appMyRing != null){
										AppMyRing.appMyRing.getUiHandler().sendEmptyMessage(10000);
									}
									if(V4AppDIY.v4AppDIY != null){
										V4AppDIY.v4AppDIY.openTips();
									}
								}
							}
						}
						if(flag){
							activity.mHandler.sendEmptyMessage(0);
						}else{
							Toast.makeText(activity, activity.getResources().getText(R.string.no_friend_selected_tips), Toast.LENGTH_SHORT).show();
						}
					}
				});
				// The query runs off the calling thread and onQueryComplete arrives on the thread
				// that built this handler, here the UI thread.
				MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(
						this);
				Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
				// Order matters: onQueryComplete reads by index, 1 name, 2 number, 5 photo id and
				// 6 lookup key.
				String[] projection = new String[] { Phone._ID, Phone.DISPLAY_NAME,
						Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID,Phone.PHOTO_ID, Phone.LOOKUP_KEY };
				String selection = null;
				String[] selectionArgs = null;
				// Localized sort-key order makes rows arrive alphabetically, and the LinkedHashMap
				// keeps that order.
				String sortOrder = "sort_key COLLATE LOCALIZED asc";
				asyncQueryHandler.startQuery(0, null, uri, projection, selection, selectionArgs, sortOrder);
				view = contactView;
				break;

			default:
				view = null;
				break;
			}
		return view;
	}

	/**
	 * Static with a weak reference, so a pending query does not keep the fragment alive.
	 */
	private static class MyAsyncQueryHandler extends AsyncQueryHandler {
		WeakReference<FriendRingForSetFragment> weakReference = null;

		public MyAsyncQueryHandler(FriendRingForSetFragment friendRingFragment) {
			super(friendRingFragment.activity.getContentResolver());
			weakReference = new WeakReference<FriendRingForSetFragment>(friendRingFragment);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor adds nothing and setAdapter is not called.
			if((cursor != null)&&(cursor.getCount()>0)){
				FriendRingForSetFragment friendRingFragment = weakReference.get();
				if(friendRingFragment != null){
					// Keyed by display name, so rows sharing a name merge: two "Ann" rows with 111
					// and 222 give one bean with numbers {111, 222}.
					LinkedHashMap<String, ContactBean> contactMap = new LinkedHashMap<String, ContactBean>();
					cursor.moveToFirst();
					for(int i=0;i<cursor.getCount();i++){
						cursor.moveToPosition(i);
						String name = cursor.getString(1);
						String number = cursor.getString(2);
						Long photoId = cursor.getLong(5);
						String lookUpKey = cursor.getString(6);
						if(contactMap.containsKey(name)){
							ContactBean contact = contactMap.get(name);
							contact.getPhoneNum().add(number);
						}else {
							ContactBean contact = new ContactBean();
							contact.setDesplayName(name);
							String pinyin = PingYinUtil.getPinYin(name);
							// An empty pinyin leaves sortKey unset; a pinyin of "zhang" gives "z".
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
			// The cursor is closed on every non-null result, so all needed values are copied into
			// beans before this point.
			if(cursor != null){
				cursor.close();
			}

		}
	}

	/**
	 * Appends the merged beans in map order to contactList, then attaches the fast scroller to the
	 * list and passes it its current height.
	 */
	private void setAdapter(Map<String, ContactBean> contactMap){
		Iterator<ContactBean> it = contactMap.values().iterator();
		while(it.hasNext()){
			contactList.add(it.next());
		}
		FriendRingAddForSetListAdapter adapter = new FriendRingAddForSetListAdapter(activity, contactList, quickAlphabeticBar);
		contackListView.setAdapter(adapter);
		quickAlphabeticBar.init(contactView);
		quickAlphabeticBar.setListView(contackListView);
		quickAlphabeticBar.setHight(quickAlphabeticBar.getHeight());
		quickAlphabeticBar.setVisibility(View.VISIBLE);
	}
}
