package com.zenvivel.rings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.bodys.QuickAlphabeticBar;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.ContactBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 联系人适配器: the phone's contacts in sort-key order, each row with its letter header (first row
 * of a letter), name, up to five numbers and the video set for the contact. A tap is the list's.
 */
public class ContactListAdapter extends BaseAdapter {
	private static final int[] NUMBERS = { R.id.number1, R.id.number2, R.id.number3, R.id.number4,
			R.id.number5 };
	private LayoutInflater inflater;
	private List<ContactBean> list;

	public ContactListAdapter(Context context, List<ContactBean> contactList, QuickAlphabeticBar alpha) {
		inflater = LayoutInflater.from(context);
		list = contactList;
		alpha.setAlphaIndexer(alphaIndexer(contactList));
	}

	/** The first position of each section letter, for the alphabet bar. */
	static HashMap<String, Integer> alphaIndexer(List<ContactBean> contactList) {
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		for (int i = 0; i < contactList.size(); i++) {
			String letter = getAlpha(contactList.get(i).getSortKey());
			if (!alphaIndexer.containsKey(letter)) {
				alphaIndexer.put(letter, i);
			}
		}
		return alphaIndexer;
	}

	/** The upper-case first letter of a sort key, or "#" when it is not a letter. */
	static String getAlpha(String sortKey) {
		if (sortKey == null || sortKey.trim().length() == 0) {
			return "#";
		}
		char c = sortKey.trim().charAt(0);
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ? String.valueOf(c).toUpperCase() : "#";
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_video_item, parent, false);
			convertView.findViewById(R.id.selectkuangs).setVisibility(View.GONE);
		}
		ContactBean contact = list.get(position);
		String name = contact.getDesplayName();
		((TextView) convertView.findViewById(R.id.name)).setText(name);
		Iterator<String> tel = contact.getPhoneNum().iterator();
		for (int id : NUMBERS) {
			TextView number = (TextView) convertView.findViewById(id);
			number.setVisibility(tel.hasNext() ? View.VISIBLE : View.GONE);
			number.setText(tel.hasNext() ? tel.next() : "");
		}
		String letter = getAlpha(contact.getSortKey());
		boolean first = position == 0 || !letter.equals(getAlpha(list.get(position - 1).getSortKey()));
		convertView.findViewById(R.id.con_line1).setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.alpha)).setText(letter);
		String setVideoName = LingGanData.getSetVideo(name);
		boolean set = setVideoName != null && setVideoName.length() > 0;
		convertView.findViewById(R.id.flag_set).setVisibility(set ? View.VISIBLE : View.INVISIBLE);
		((TextView) convertView.findViewById(R.id.comingVideoName)).setText(set ? setVideoName : "");
		return convertView;
	}
}
