package com.zenvivel.rings.work;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.melneza.toolbox.Utils.SerializableUtils;
import com.zenvivel.rings.bean.LinkMan;

import java.util.ArrayList;

/**
 * Reads the contacts (id, name, custom ringtone) off the main thread, saves them as
 * "serialize_linkman" and hands the list to the handler as a message's obj.
 */
public class LinkManLoader extends Thread {
	private final Context context;
	private final Handler handler;

	public LinkManLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		ArrayList<LinkMan> linkmen = new ArrayList<LinkMan>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.Contacts.CUSTOM_RINGTONE },
				null, null, ContactsContract.Contacts.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				LinkMan linkMan = new LinkMan();
				linkMan.id = cursor.getString(0);
				linkMan.name = cursor.getString(1);
				linkMan.ringtone = cursor.getString(2);
				linkmen.add(linkMan);
			}
			cursor.close();
		}
		SerializableUtils.inputSerializableFile(linkmen, "serialize_linkman", context);
		handler.sendMessage(handler.obtainMessage(0, linkmen));
	}
}
