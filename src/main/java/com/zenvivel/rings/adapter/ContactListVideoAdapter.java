/*
 * Lists contacts (ContactBean) for an AppContactListVideo screen. Each row has a select box, up to
 * five phone numbers, a letter header on the first contact of each initial-letter group, and the
 * name of any video set for that contact. The constructor scans the list once to map each initial
 * letter to its first position and hands that map to the QuickAlphabeticBar for jumping. Both that
 * map and the row headers give one group per letter only if the list is ordered by sort key.
 * Tapping the select box flips the bean's flag and posts message 0 to the activity's mUIHandler,
 * which redraws.
 */
package com.zenvivel.rings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.AppContactListVideo;
import com.zenvivel.rings.R;
import com.zenvivel.rings.bodys.QuickAlphabeticBar;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.ContactBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 联系人适配器
 */

public class ContactListVideoAdapter extends BaseAdapter {

	/**
	 * Maps an initial letter, or "#", to the position of the first contact with that letter.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Ends up holding the distinct letters in sorted order.
	 */
	private String[] sections;
	private AppContactListVideo context;

	private Set<LinearLayout> nameKey;

	private LayoutInflater inflater;
	private List<ContactBean> list;

	public ContactListVideoAdapter(AppContactListVideo appContactListVideo,
			List<ContactBean> contactList, QuickAlphabeticBar alpha) {
		this.context = appContactListVideo;
		this.inflater = LayoutInflater.from(appContactListVideo);
		this.list = contactList;

		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[contactList.size()];

		for (int i = 0; i < contactList.size(); i++) {
			// Only the first position per letter is kept. Example: sort keys "Anna", "alex", "Bob"
			// at positions 0, 1, 2 give A to 0 and B to 2.
			String name = getAlpha(contactList.get(i).getSortKey());
			if (!alphaIndexer.containsKey(name)) {
				alphaIndexer.put(name, i);
			}
		}

		Set<String> sectionLetters = alphaIndexer.keySet();
		LinkedList<String> sectionList = new LinkedList<String>(sectionLetters);
		// Plain string order puts "#" before "A", because '#' has a lower char value.
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);

		// The bar uses this map to scroll to the first contact of a tapped letter.
		alpha.setAlphaIndexer(alphaIndexer);

		if (nameKey == null)
			nameKey = new HashSet<LinearLayout>();

	}

	@Override
	public int getCount() {
		// There is no null guard; a null list already fails in the constructor at
		// contactList.size().
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void remove(int position) {
		list.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_video_item,
					null);
			holder = new ViewHolder();
			holder.flagSet = (ImageView) convertView.findViewById(R.id.flag_set);
			holder.select = (ImageView) convertView
					.findViewById(R.id.selectkuangs);
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.line1 = (RelativeLayout) convertView
					.findViewById(R.id.con_line1);
			holder.comingVideo = (TextView) convertView
					.findViewById(R.id.comingVideoName);

			holder.contact = (LinearLayout) convertView
					.findViewById(R.id.contact_info);

			holder.number1 = (TextView) convertView.findViewById(R.id.number1);
			holder.number2 = (TextView) convertView.findViewById(R.id.number2);
			holder.number3 = (TextView) convertView.findViewById(R.id.number3);
			holder.number4 = (TextView) convertView.findViewById(R.id.number4);
			holder.number5 = (TextView) convertView.findViewById(R.id.number5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ContactBean contact = list.get(position);
		// The icon is set from the bean on every bind, because recycled rows carry the previous
		// contact's state.
		if (contact.isSelect()) {
			holder.select.setImageResource(R.drawable.xuanzhong);
		} else {
			holder.select.setImageResource(R.drawable.weixuanzhong);
		}

		holder.select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag lives on the bean itself. The icon is not changed here; the activity's
				// handler is expected to refresh the list.
				contact.setSelect(!contact.isSelect());
				context.mUIHandler.sendEmptyMessage(0);
			}
		});

		String name = contact.getDesplayName();
		holder.name.setText(name);

		// The first next() has no hasNext check, so every contact must have at least one entry in
		// its phone collection. A null entry hides the first number row.
		Iterator<String> tel = contact.getPhoneNum().iterator();

		String number = null;

		// Up to five numbers are shown, one per row; unused rows are hidden
		number = tel.next();

		if (number == null) {
			holder.number1.setVisibility(View.GONE);
		} else {
			holder.number1.setVisibility(View.VISIBLE);
			holder.number1.setText(number);
		}

		// Each later row takes the next number, or null once the iterator is exhausted, which
		// hides that row. Numbers past the fifth are never shown.
		if (tel.hasNext())
			number = tel.next();
		else
			number = null;

		if (number == null) {
			holder.number2.setVisibility(View.GONE);
		} else {
			holder.number2.setVisibility(View.VISIBLE);
			holder.number2.setText(number);
		}

		if (tel.hasNext())
			number = tel.next();
		else
			number = null;
		if (number == null) {
			holder.number3.setVisibility(View.GONE);
		} else {
			holder.number3.setVisibility(View.VISIBLE);
			holder.number3.setText(number);
		}

		if (tel.hasNext())
			number = tel.next();
		else
			number = null;
		if (number == null) {
			holder.number4.setVisibility(View.GONE);
		} else {
			holder.number4.setVisibility(View.VISIBLE);
			holder.number4.setText(number);
		}

		if (tel.hasNext())
			number = tel.next();
		else
			number = null;
		if (number == null) {
			holder.number5.setVisibility(View.GONE);
		} else {
			holder.number5.setVisibility(View.VISIBLE);
			holder.number5.setText(number);
		}

		String currentStr = getAlpha(contact.getSortKey());
		String previewStr;
		// The first row compares against " ", which getAlpha never returns, so position 0 always
		// gets a header.
		if ((position - 1) >= 0) {
			previewStr = getAlpha(list.get(position - 1).getSortKey());
		} else {
			previewStr = " ";
		}
		// Example: previous "Bob" gives "B" and current "Carl" gives "C", so a C header is shown.
		// A second "Carla" would hide it.
		if (!previewStr.equals(currentStr)) {
			holder.line1.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			holder.line1.setVisibility(View.GONE);
		}
		// The set video is looked up by display name, so contacts sharing a name share the flag.
		String setVideoName = LingGanData.getSetVideo(name);
		if (setVideoName != null && setVideoName.length() > 0) {
			holder.flagSet.setVisibility(View.VISIBLE);
			holder.comingVideo.setText(setVideoName);
		} else {
			// INVISIBLE keeps the flag's space in the row. The text is cleared so that a recycled
			// row drops the previous contact's video name.
			holder.flagSet.setVisibility(View.INVISIBLE);
			holder.comingVideo.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView alpha;
		TextView name;
		TextView number1;
		TextView number2;
		TextView number3;
		TextView number4;
		TextView number5;
		RelativeLayout line1;
		LinearLayout contact;
		ImageView flagSet;
		TextView comingVideo;
		ImageView select;
	}

	/**
	 * Returns "#" for a null or blank key. Otherwise it looks at the first non-space character: an
	 * ASCII letter comes back upper-cased and anything else gives "#". Example: " zoe" gives "Z"
	 * and "9lives" gives "#".
	 */
	private String getAlpha(String str) {
		String result = null;
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式,验证是否入A-Z的26个字母

		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		// The pattern is compiled on every call and tests a one-character string.
		if (pattern.matcher(c + "").matches()) {
			result = (c + "").toUpperCase();
		} else {
			result = "#";
		}
		return result;
	}

}
