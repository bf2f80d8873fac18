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
import com.zenvivel.rings.constant.LingGanData;

import ring.lib.app.core.adapter.FriendAdapter;
import ring.lib.app.core.model.FriendList;

/**
 * The friend-ring pages: the friends who have a ring, and all contacts. Tapping a friend with a
 * ring picks it and asks whether to delete the ring.
 */
class FriendRingPagerAdapter extends FragmentStatePagerAdapter {
    private final FriendRingActivity activity;

    FriendRingPagerAdapter(FriendRingActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /** Fills the list with the contacts (only those who have a ring when ringsOnly). */
    static void fill(FriendList friends, boolean ringsOnly) {
        if (LingGanData.mContactsName.size() == 0) {
            LingGanData.getPhoneData();
        }
        friends.names.clear();
        for (int i = 0; i < LingGanData.mContactsName.size(); i++) {
            String name = LingGanData.mContactsName.valueAt(i);
            String ring = LingGanData.getSetVideo(name);
            if (!ringsOnly || ring != null && ring.length() > 0) {
                friends.names.add(name);
            }
        }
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

    /** One page of contacts. */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            final FriendRingActivity activity = (FriendRingActivity) getActivity();
            final boolean frequent = getArguments().getInt("page") == 0;
            final FriendList friends = new FriendList();
            fill(friends, frequent);
            if (frequent) {
                activity.friendListA = friends;
            } else {
                activity.friendListB = friends;
            }
            final FriendAdapter adapter = new FriendAdapter(friends);
            if (frequent) {
                activity.setFriendAdapter(adapter);
            }
            ListView list = (ListView) inflater.inflate(R.layout.ring_list, container, false);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String name = friends.names.get(position);
                    String ring = LingGanData.getSetVideo(name);
                    if (ring != null && ring.length() > 0) {
                        friends.selected.clear();
                        friends.selected.add(name);
                        adapter.notifyDataSetChanged();
                        activity.showDeleteDialog();
                    }
                }
            });
            return list;
        }
    }
}
