/*
 * Shows recent contacts as a checklist. Each row has the contact name, the resource name and id
 * found through LingGanData.getFriendBeanByName, and a box image that follows the entry's selected
 * flag. Tapping the row body flips that flag on the Recently object itself. Because the
 * constructor keeps the caller's list reference, selections live in that list rather than in the
 * views, and they survive row recycling.
 */
package com.zenvivel.rings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.FriendBean;
import com.zenvivel.rings.entity.Recently;

import java.util.List;

public class FriendRingFrequentForSetApapter extends BaseAdapter {
	
	public Activity activity;
	private LayoutInflater inflater;
	private List<Recently> friendList;
	
	public FriendRingFrequentForSetApapter(Activity act, List<Recently> list) {
		this.activity = act;
		friendList = list;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return friendList != null ? friendList.size() : 0;
	}

	public Object getItem(int position) {
		return friendList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Changes only the shared list, so the caller must call notifyDataSetChanged for the rows to
	 * update.
	 */
	public void remove(int position) {
		friendList.remove(position);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_ring_frequent_for_set_list_item, null);

			holder = new ViewHolder();
			holder.body = convertView.findViewById(R.id.body);
			holder.name = (TextView) convertView.findViewById(R.id.friend_name);
			holder.resourceName = (TextView) convertView.findViewById(R.id.friend_resource_name);
			holder.resourceId = (TextView) convertView.findViewById(R.id.friend_resource_id);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.click_box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Recently recently = friendList.get(position);
		
		if(recently != null) {
			holder.name.setText(recently.getName());
			// The box is redrawn from the entry's flag on every bind: v4_icon_box_h for selected
			// and v4_icon_box_q for unselected.
			if (recently.isSelected()) {
				holder.checkBox.setImageResource(R.drawable.v4_icon_box_h);
			} else {
				holder.checkBox.setImageResource(R.drawable.v4_icon_box_q);
			}
			FriendBean friendBean = LingGanData.getFriendBeanByName(recently.getName());
			if (friendBean != null) {
				holder.resourceName.setText(friendBean.getResourceName());
				holder.resourceId.setText(friendBean.getResourceId());
			}else {
				holder.resourceName.setText("");
				holder.resourceId.setText("");
			}
		}
		
		// Gives the click listener a fixed handle on this row's checkbox, so it can repaint the
		// box directly.
		final ViewHolder clickHolder = holder;
		
		holder.body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips the flag and repaints only this checkbox, without notifyDataSetChanged.
				// For example, an unselected entry becomes selected and shows v4_icon_box_h at
				// once.
				recently.setSelected(!recently.isSelected());
				if(recently.isSelected()) {
					clickHolder.checkBox.setImageResource(R.drawable.v4_icon_box_h);
				} else {
					clickHolder.checkBox.setImageResource(R.drawable.v4_icon_box_q);
				}
			}
		});
			
		return convertView;
	}
	
	private class ViewHolder {
		public TextView name;
		public TextView resourceName;
		public TextView resourceId;
		public ImageView checkBox;
		public View body;
	}

}
