/*
 * Shows recently used contacts from a list of Recently entries. Each row holds the contact's name
 * and the resource name and id of the friend ring that LingGanData finds for that name. Pressing a
 * row's set view stores the contact name in Mode.ContactListName and then sends empty message 32
 * to the hosting AppFriendRing's handler. setParameter supplies the activity and the list and must
 * run before the adapter is displayed.
 */
package com.zenvivel.rings.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.rings.AppFriendRing;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.entity.FriendBean;
import com.zenvivel.rings.entity.Recently;

import java.util.List;

public class FriendRingFrequentApapter extends BaseAdapter {
	
	public AppFriendRing activity;
	private LayoutInflater inflater;
	private List<Recently> friendList;
	
	public void setParameter(AppFriendRing activity, List<Recently> list) {
		this.activity = activity;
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
	 * Changes only the shared list, so the caller must call notifyDataSetChanged afterwards for
	 * the view to match.
	 */
	public void remove(int position) {
		friendList.remove(position);
	}
	
	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			// The row is inflated without a parent, so the layout root's own layout params are
			// dropped; the lint warning for this is suppressed on the method.
			convertView = inflater.inflate(R.layout.friend_ring_frequent_list_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.friend_name);
			holder.resourceName = (TextView) convertView.findViewById(R.id.friend_resource_name);
			holder.resourceId = (TextView) convertView.findViewById(R.id.friend_resource_id);
			holder.set = convertView.findViewById(R.id.set);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Recently recently = friendList.get(position);
		
		if(recently != null) {
			holder.name.setText(recently.getName());
			FriendBean friendBean = LingGanData.getFriendBeanByName(recently.getName());
			// When no friend ring is bound to the name, both fields are cleared so a recycled row
			// does not keep the previous contact's values.
			if(friendBean != null){
				holder.resourceName.setText(friendBean.getResourceName());
				holder.resourceId.setText(friendBean.getResourceId());
			}else {
				holder.resourceName.setText("");
				holder.resourceId.setText("");
			}
		}
		
		holder.set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The name is stored before the message is sent, so the handler sees this row's
				// contact when it runs.
				Mode.ContactListName = recently.getName();
				activity.getMHander().sendEmptyMessage(32);
			}
		});
			
		return convertView;
	}
		
	private class ViewHolder {
		public TextView name;
		public TextView resourceName;
		public TextView resourceId;
		public View set;
	}
}
