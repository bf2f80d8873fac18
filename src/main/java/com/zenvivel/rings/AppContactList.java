/*
 * Shows the phone's contacts in a scrolling list with an alphabet bar and lets the user pick one.
 * On create it queries the Contacts provider's phone rows in the background, sorted by sort_key
 * with localized collation. When the query completes, rows are merged by display name into
 * ContactBean entries, copied into list, and bound to the adapter and alphabet bar. Picking a row
 * stores its display name in Mode.ContactListName and posts message 21, which opens
 * AppCollectionMenu. The back button or back key posts message 11, which opens AppFriendList. Both
 * paths finish this activity after starting the next one.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.content.pm.ActivityInfo;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zenvivel.rings.adapter.ContactListAdapter;
import com.zenvivel.rings.bodys.BounceListView;
import com.zenvivel.rings.bodys.QuickAlphabeticBar;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.entity.ContactBean;
import com.zenvivel.rings.util.PingYinUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppContactList extends Activity {
	private AsyncQueryHandler asyncQueryHandler;
	private ContactListAdapter adapter;
	private QuickAlphabeticBar alphabeticBar;
	private BounceListView contactList;
	private Map<String, ContactBean> contactMap;
	/**
	 * Runs on the main thread. Messages 11 and 21 each start the next screen and then finish this
	 * one, so it is not left on the back stack; any other message is ignored.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 11) {
				Intent intent = new Intent();
				intent.setClass(AppContactList.this, AppFriendList.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right1,R.anim.out_to_left1);
				finish();
			}else if (msg.what == 21) {
				Intent intent = new Intent();
				// Set before startActivity, so the value is already in place when the new activity
				// starts.
				Mode.LastEnterCollectionMenu = 12;
				intent.setClass(AppContactList.this, AppCollectionMenu.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_view);
		RelativeLayout back = (RelativeLayout)findViewById(R.id.contact_list_returnbg);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(11);
			}
		});
		contactList = (BounceListView) findViewById(R.id.contact_list);
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int postion, long id) {
				// The position indexes list, which holds the same entries in the same order as the
				// adapter. The list is empty until the query completes, and no rows can be clicked
				// before then.
				ContactBean cb = list.get(postion);
				Mode.ContactListName = cb.getDesplayName();
				mHandler.sendEmptyMessage(21);
			}
		});
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
			Uri uri = Phone.CONTENT_URI;
			// Column order matters: onQueryComplete reads columns by index (1 name, 2 number, 5
			// photo id, 6 lookup key).
			String[] projection = { Phone._ID, Phone.DISPLAY_NAME,Phone.NUMBER, "sort_key", Phone.CONTACT_ID,Phone.PHOTO_ID, Phone.LOOKUP_KEY };
			// Token 0, no cookie and no selection, so every phone row is returned. The sort order
			// is kept later because contacts are merged into a LinkedHashMap.
			asyncQueryHandler.startQuery(0, null, uri, projection, null, null,"sort_key COLLATE LOCALIZED asc");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// Halts image loading when the screen leaves the foreground.
		ImageLoader.getInstance().stop();
		System.gc();
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mHandler.sendEmptyMessage(11);
			return true;
		}
		// Back is consumed, so it always goes through message 11 instead of the default finish;
		// other keys get default handling.
		return super.onKeyDown(keyCode, event);
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor){
				// A null or empty cursor leaves contactMap null and list empty, and the adapter is
				// never set.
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
							// The sort key is the first letter of the pinyin, e.g. "zhangsan"
							// gives "z". An empty pinyin leaves the sort key unset.
							if(!"".equals(pinyin)){
								contact.setSortKey(pinyin.substring(0, 1));
							}
							// A set, so the same number seen twice for one name is kept once, in
							// first-seen order.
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
			// The cursor is closed here after it has been read, so it is not leaked.
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Appends every merged contact to list in query order, then binds the adapter and sets up the
	 * alphabet bar. This runs once per completed query.
	 */
	private void setAdapter(Map<String, ContactBean> contactMap) {
		for(ContactBean bean:contactMap.values()){
			list.add(bean);
		}
		adapter = new ContactListAdapter(this,list, alphabeticBar);
		contactList.setAdapter(adapter);
		alphabeticBar.init(this);
		alphabeticBar.setListView(contactList);
		// Passes the bar's current laid-out height back into it.
		alphabeticBar.setHight(alphabeticBar.getHeight());
		alphabeticBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Filled only by setAdapter and read by the row click listener.
	 */
	public List<ContactBean> list = new LinkedList<ContactBean>();
}
