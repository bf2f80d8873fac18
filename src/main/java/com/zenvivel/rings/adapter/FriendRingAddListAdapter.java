package com.zenvivel.rings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.rings.AppFriendRing;
import com.zenvivel.rings.R;
import com.zenvivel.rings.bodys.QuickAlphabeticBar;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.entity.ContactBean;
import com.zenvivel.rings.entity.FriendBean;

import java.util.List;

/**
 * All contacts of AppFriendRing's second tab, each with the video set for it; its set button picks
 * one for the contact (message 32, as the frequent list's).
 */
public class FriendRingAddListAdapter extends BaseAdapter {
	private AppFriendRing activity;
	private LayoutInflater inflater;
	private List<ContactBean> list;

	public void setParameter(AppFriendRing activity, List<ContactBean> list, QuickAlphabeticBar alpha) {
		this.activity = activity;
		this.list = list;
		inflater = LayoutInflater.from(activity);
		alpha.setAlphaIndexer(ContactListAdapter.alphaIndexer(list));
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
			convertView = inflater.inflate(R.layout.friend_ring_frequent_list_item, parent, false);
		}
		final String name = list.get(position).getDesplayName();
		FriendBean friend = LingGanData.getFriendBeanByName(name);
		((TextView) convertView.findViewById(R.id.friend_name)).setText(name);
		((TextView) convertView.findViewById(R.id.friend_resource_name)).setText(friend == null ? "" : friend.getResourceName());
		((TextView) convertView.findViewById(R.id.friend_resource_id)).setText(friend == null ? "" : friend.getResourceId());
		convertView.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Mode.ContactListName = name;
				activity.getMHander().sendEmptyMessage(32);
			}
		});
		return convertView;
	}
}
