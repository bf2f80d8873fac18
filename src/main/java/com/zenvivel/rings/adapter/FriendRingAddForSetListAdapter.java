package com.zenvivel.rings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.AppFriendRingForSet;
import com.zenvivel.rings.R;
import com.zenvivel.rings.bodys.QuickAlphabeticBar;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.ContactBean;
import com.zenvivel.rings.entity.FriendBean;

import java.util.List;

/**
 * All contacts of AppFriendRingForSet's second tab, each with its video and a tick box; a tap on
 * the row ticks or unticks the contact for the save button.
 */
public class FriendRingAddForSetListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ContactBean> list;

	public FriendRingAddForSetListAdapter(AppFriendRingForSet activity, List<ContactBean> list,
			QuickAlphabeticBar alpha) {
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
			convertView = inflater.inflate(R.layout.friend_ring_frequent_for_set_list_item, parent, false);
		}
		final ContactBean contact = list.get(position);
		FriendBean friend = LingGanData.getFriendBeanByName(contact.getDesplayName());
		((TextView) convertView.findViewById(R.id.friend_name)).setText(contact.getDesplayName());
		((TextView) convertView.findViewById(R.id.friend_resource_name)).setText(friend == null ? "" : friend.getResourceName());
		((TextView) convertView.findViewById(R.id.friend_resource_id)).setText(friend == null ? "" : friend.getResourceId());
		final ImageView box = (ImageView) convertView.findViewById(R.id.click_box);
		box.setImageResource(contact.isSelect() ? R.drawable.v4_icon_box_h : R.drawable.v4_icon_box_q);
		convertView.findViewById(R.id.body).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contact.setSelect(!contact.isSelect());
				box.setImageResource(contact.isSelect() ? R.drawable.v4_icon_box_h : R.drawable.v4_icon_box_q);
			}
		});
		return convertView;
	}
}
