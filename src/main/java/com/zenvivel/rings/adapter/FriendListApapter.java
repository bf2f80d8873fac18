/*
 * Fills the friend list of an AppFriendList screen with FriendBean entries. Each row shows name,
 * phone info, resource name and resource id, and rows are reused through a ViewHolder kept in the
 * tag. The adapter has no click handling; each bind only copies bean fields into the row's text
 * views.
 */
package com.zenvivel.rings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.rings.AppFriendList;
import com.zenvivel.rings.R;
import com.zenvivel.rings.entity.FriendBean;

import java.util.List;

public class FriendListApapter extends BaseAdapter {

	public AppFriendList activity;
	private List<FriendBean> friendList;
	private LayoutInflater inflater;
	
	public FriendListApapter(AppFriendList activity, List<FriendBean> friendList) {
		this.activity = activity;
		this.friendList = friendList;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list is shown as empty.
		return friendList != null ? friendList.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}
	
	public void remove(int position){
		// Removes from the caller's own list; the view changes only after notifyDataSetChanged.
		friendList.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups run once per inflated row; recycled rows get their holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.friend_name);
			holder.info = (TextView) convertView.findViewById(R.id.friend_phoneinfo);
			holder.resourceName = (TextView) convertView.findViewById(R.id.friend_resource_name);
			holder.resourceId = (TextView) convertView.findViewById(R.id.friend_resource_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendBean friend = friendList.get(position);
		// Every field is written on each bind, so a reused row never keeps an earlier friend's
		// text.
		holder.name.setText(friend.getName());
		holder.info.setText(friend.getPhoneInfo());
		holder.resourceName.setText(friend.getResourceName());
		holder.resourceId.setText(friend.getResourceId());
		return convertView;
	}

	private class ViewHolder {
		public TextView name;
		public TextView info;
		public TextView resourceName;
		public TextView resourceId; 
	}
}
