package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvivel.rings.R;

import rings.shared.app.base.data.AppState;
import ring.lib.app.core.adapter.FriendAdapter;
import ring.lib.app.core.model.FriendList;

/** The friend picker's pages (friends with a ring, all contacts): taps tick the friends to give the ring. */
class FriendRingForSetPagerAdapter extends FragmentStatePagerAdapter {
    private final FriendRingForSetActivity activity;

    FriendRingForSetPagerAdapter(FriendRingForSetActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putInt("page", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(position == 0 ? R.string.friend_frequent : R.string.friend_all);
    }

    /** One page of contacts; the ticked ones are the picked contacts of AppState. */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            final FriendList friends = new FriendList();
            FriendRingPagerAdapter.fill(friends, getArguments().getInt("page") == 0);
            friends.selected.addAll(AppState.selectedNumbers);
            final FriendAdapter adapter = new FriendAdapter(friends);
            ListView list = (ListView) inflater.inflate(R.layout.ring_list, container, false);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String name = friends.names.get(position);
                    friends.toggle(name);
                    AppState.selectedNumbers.remove(name);
                    if (friends.selected.contains(name)) {
                        AppState.selectedNumbers.add(name);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            return list;
        }
    }
}
