package com.zenvivel.rings.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.core.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** Rows of users: head picture and nickname. */
public class UserListAdapter extends BaseAdapter {
    private List<UserInfo> users = new ArrayList<UserInfo>();

    public void setData(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.linggan_user_item, parent, false);
        UserInfo user = users.get(position);
        ((TextView) row.findViewById(R.id.user_name)).setText(user.getNickname());
        ImageLoader.getInstance().displayImage(user.getHeadImg(), (ImageView) row.findViewById(R.id.user_head),
                UILApplication.options);
        return row;
    }
}
