/*
 * Lists the phone's numbered contacts, merged by display name, alongside a video received in the
 * intent extra named VideoInfo. onCreate reads that video and wires the return area, the save-all
 * text and item clicks to listeners given this activity. It then starts an asynchronous phone
 * query through queryContacts. VideoContactQueryHandler groups the sorted rows into
 * contactsByName. showContacts then fills contacts and attaches VideoContactAdapter and the
 * alphabet bar. Back notifies whichever of AppPreview or AppCollection has an instance, then
 * signals backHandler.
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
import android.widget.TextView;

import com.velrario.app.linggan.adapter.VideoContactAdapter;
import com.velrario.app.linggan.bodys.BounceListView;
import com.velrario.app.linggan.bodys.QuickAlphabeticBar;
import com.velrario.app.linggan.model.ContactInfo;
import com.velrario.app.linggan.model.VideoInfo;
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

public class AppContactListVideo extends Activity {

	private AsyncQueryHandler queryHandler;
	private QuickAlphabeticBar alphabetBar;
	private BounceListView listView;
	VideoContactAdapter adapter;
	Map<String, ContactInfo> contactsByName;
	/**
	 * Video taken from the intent's serializable extra; it is null when the intent carries none.
	 */
	VideoInfo videoInfo;

	@SuppressLint("HandlerLeak")
	public Handler backHandler = new ContactListVideoBackHandler(this);

	@SuppressLint("HandlerLeak")
	public Handler saveAllHandler = new ContactListVideoSaveAllHandler(this);

	/**
	 * Backs the adapter; showContacts only appends to it and never clears it.
	 */
	public List<ContactInfo> contacts = new LinkedList<ContactInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contact_list_video_view);
		videoInfo = (VideoInfo) this.getIntent().getSerializableExtra(
				"VideoInfo");
		RelativeLayout moreVideoItem = (RelativeLayout) findViewById(R.id.contact_list_returnbg);
		moreVideoItem.setOnClickListener(new ContactListVideoReturnClickListener(this));

		TextView allsave_video = (TextView) findViewById(R.id.allsavevideo);
		allsave_video.setOnClickListener(new ContactListVideoSaveAllClickListener(this));
		listView = (BounceListView) findViewById(R.id.contact_list);
		listView.setOnItemClickListener(new ContactListVideoItemClickListener(this));

		alphabetBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		queryHandler = new VideoContactQueryHandler(
				this.getContentResolver());

		queryContacts();
	}

	private void queryContacts() {
		Uri dataUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// The query callback reads name, number, photo id and lookup key by their positions 1, 2,
		// 5 and 6 here, so the column order must be kept.
		String[] projection = {ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};

		// Rows arrive sorted by the primary sort key with localized collation, which the alphabet
		// bar depends on.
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
			// At most one caller is notified. AppPreview gets 1001 when its instance exists;
			// otherwise AppCollection gets 200. Neither is notified when both are null, while
			// backHandler gets 0 in every case.
			if (AppPreview.instance != null) {
				AppPreview.instance.handler.sendEmptyMessage(1001);
			} else if (AppCollection.instance != null) {
				AppCollection.instance.resultHandler.sendEmptyMessage(200);
			}
			backHandler.sendEmptyMessage(0);
			return true;
		}
		// Back is consumed, so the default back behaviour never runs; other keys get default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	private class VideoContactQueryHandler extends AsyncQueryHandler {
		public VideoContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor builds nothing, so the list gets no adapter and the bar stays
			// hidden.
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
					// Rows sharing a display name merge into one contact. Numbers A, B, A across
					// three rows give one entry holding A then B.
					if (contactsByName.containsKey(name)) {
						contactsByName.get(name)
								.getNumbers().add(number);
					} else {
						ContactInfo contact = new ContactInfo();
						contact.setName(name);
						// The pinyin form's first letter is the index letter; an empty pinyin
						// string leaves it unset.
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
			// The cursor is closed only after all rows have been copied out.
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
		adapter = new VideoContactAdapter(this, contacts,
				alphabetBar);
		listView.setAdapter(adapter);
		alphabetBar.attach(this);
		alphabetBar.setListView(listView);
		// Passes the bar its current height after linking it to the list, then shows it.
		alphabetBar.setHight(alphabetBar.getHeight());
		alphabetBar.setVisibility(View.VISIBLE);
	}
}
