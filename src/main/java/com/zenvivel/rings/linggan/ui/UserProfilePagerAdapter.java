package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvivel.rings.core.adapter.UserListAdapter;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The profile's tabs: whom its user follows, and its user's fans. */
class UserProfilePagerAdapter extends FragmentStatePagerAdapter {
    private static final String[] TITLES = {"关注", "粉丝"};
    private final UserProfileActivity activity;

    UserProfilePagerAdapter(UserProfileActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("otherid", activity.otherUserId);
        args.putBoolean("fans", position == 1);
        Fragment page = new UserListPage();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    /** One tab: the users loaded from the server's follow lists. */
    public static class UserListPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ListView list = new ListView(inflater.getContext());
            final UserListAdapter adapter = new UserListAdapter();
            list.setAdapter(adapter);
            final JSONUtil body = new JSONUtil();
            body.putString("a", getArguments().getString("otherid"));
            body.putString("b", getArguments().getBoolean("fans") ? "1" : "0");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject reply = UserServer.call("FollowList", body);
                    JSONArray items = UserServer.ok(reply) ? reply.optJSONArray("d") : null;
                    final List<UserInfo> users = new ArrayList<UserInfo>();
                    for (int i = 0; items != null && i < items.length(); i++) {
                        users.add(UserServer.toUserInfo(items.optJSONObject(i)));
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setData(users);
                            }
                        });
                    }
                }
            }).start();
            return list;
        }
    }
}
