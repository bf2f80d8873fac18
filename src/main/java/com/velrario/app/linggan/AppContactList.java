/*
 * Loads the phone's numbered contacts asynchronously and shows them in a bounce list with an
 * alphabet side bar. onCreate starts an AsyncQueryHandler query over phone data rows sorted by the
 * primary sort key. onQueryComplete groups the rows into contactsByName and hands them to
 * showContacts, which fills contacts and wires up the adapter and the bar. The return area and
 * item clicks go to listeners given this activity, and the back key goes to backHandler.
 */
package com.velrario.app.linggan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.velrario.app.linggan.adapter.ContactAdapter;
import com.velrario.app.linggan.bodys.BounceListView;
import com.velrario.app.linggan.bodys.QuickAlphabeticBar;
import com.velrario.app.linggan.model.ContactInfo;
import com.velrario.app.linggan.util.PinyinUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zenvivel.rings.R;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppContactList extends Activity {

	private AsyncQueryHandler queryHandler;
	/**
	 * Keyed by display name and kept in first-seen order, so the cursor's sort order carries into
	 * the list.
	 */
	private Map<String, ContactInfo> contactsByName;
	private QuickAlphabeticBar alphabetBar;
	private BounceListView listView;
	private ContactAdapter adapter;

	@SuppressLint("HandlerLeak")
	public Handler backHandler = new ContactListBackHandler(this);

	/**
	 * Backs the adapter; showContacts only appends to it and never clears it.
	 */
	public List<ContactInfo> contacts = new LinkedList<ContactInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contact_list_view);
		RelativeLayout moreVideoItem = (RelativeLayout) findViewById(R.id.contact_list_returnbg);
		moreVideoItem.setOnClickListener(new ContactListReturnClickListener(this));
		
		listView = (BounceListView) findViewById(R.id.contact_list);
		listView.setOnItemClickListener(new ContactListItemClickListener(this));

		alphabetBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		queryHandler = new ContactQueryHandler(
				this.getContentResolver());

		Uri dataUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// onQueryComplete reads name, number, photo id and lookup key by their positions 1, 2, 5
		// and 6 in this projection, so the column order must not change.
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };

		// Localized collation on the primary sort key delivers rows in name order, which the
		// alphabet bar relies on.
		queryHandler.startQuery(0, null, dataUri, projection, null, null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
						+ " COLLATE LOCALIZED asc");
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and only sends message 11 to backHandler; other keys get default
			// handling.
			backHandler.sendEmptyMessage(11);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ContactQueryHandler extends AsyncQueryHandler {
		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor builds nothing, so no adapter is set and the bar is never
			// shown.
			if (cursor != null && cursor.getCount() > 0) {
				contactsByName = new LinkedHashMap<String, ContactInfo>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					// Rows are grouped by display name alone. Two rows for one name with numbers A
					// and B give one entry holding A then B. A LinkedHashSet keeps a repeated
					// number only once.
					if (contactsByName.containsKey(name)) {
						contactsByName
								.get(name)
								.getNumbers()
								.add(number);
					} else {
						ContactInfo contact = new ContactInfo();
						contact.setName(name);
						// The first letter of the pinyin form becomes the contact's index letter;
						// an empty pinyin string leaves it unset.
						final String sortKey = PinyinUtil.toPinyin(name);
						if (!"".equals(sortKey)) {
							contact.setFirstChar(sortKey
									.substring(0, 1));
						}
						Set<String> set = new LinkedHashSet<String>();
						set.add(number);
						contact.setNumbers(set);
						contact.setPhotoId(photoId);
						contact.setLookupKey(lookUpKey);
						contact.setPinyin(PinyinUtil
								.toPinyin(name));
						contactsByName.put(name, contact);
					}
				}

				if (contactsByName.size() > 0) {
					showContacts(contactsByName);
				}

			}
			// The cursor is closed only after every row has been copied into plain values.
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	private void showContacts(Map<String, ContactInfo> contactsByName) {

		for (ContactInfo contactInfo : contactsByName.values()) {
			contacts.add(contactInfo);
		}

		adapter = new ContactAdapter(this, contacts, alphabetBar);
		listView.setAdapter(adapter);
		alphabetBar.attach(this);
		alphabetBar.setListView(listView);
		// Passes the bar its current height once it is linked to the list, then makes it visible.
		alphabetBar.setHight(alphabetBar.getHeight());
		alphabetBar.setVisibility(View.VISIBLE);
	}
}
