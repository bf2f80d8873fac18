package com.zenvivel.rings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.activity.PersonActivity;
import com.zenvivel.rings.bean.LinkMan;

import java.util.ArrayList;

/**
 * The contacts of PersonActivity, each with a tick; a tap toggles it. A contact whose ringtone is
 * already the ring given starts ticked.
 */
public class LinkManAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<LinkMan> linkmen;
	private final PersonActivity activity;
	private final String url;

	public LinkManAdapter(ArrayList<LinkMan> linkmen, PersonActivity activity, String url) {
		this.activity = activity;
		this.url = url;
		setLinkmen(linkmen);
	}

	public void setLinkmen(ArrayList<LinkMan> linkmen) {
		this.linkmen = linkmen == null ? new ArrayList<LinkMan>() : linkmen;
		for (LinkMan linkMan : this.linkmen) {
			linkMan.selected = url.length() > 0 && url.equals(linkMan.ringtone);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return linkmen.size();
	}

	@Override
	public Object getItem(int position) {
		return linkmen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.ring_item, parent, false);
			convertView.setOnClickListener(this);
		}
		LinkMan linkMan = linkmen.get(position);
		convertView.setTag(linkMan);
		((TextView) convertView.findViewById(R.id.ring_item_name)).setText(linkMan.name);
		((CheckBox) convertView.findViewById(R.id.ring_item_check)).setChecked(linkMan.selected);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		LinkMan linkMan = (LinkMan) v.getTag();
		linkMan.selected = !linkMan.selected;
		notifyDataSetChanged();
	}
}
