package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrario.app.linggan.adapter.FavoriteAdapter;
import com.velrario.app.linggan.adapter.RingAdapter;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

import ring.lib.app.core.adapter.RingListener;

/** The my-rings tabs: the user's own rings and the favourites. */
class MyRingPagerAdapter extends FragmentStatePagerAdapter {
    private final MyRingActivity activity;

    MyRingPagerAdapter(MyRingActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putInt("tab", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(position == 0 ? R.string.my_ring_tab : R.string.my_favorite_tab);
    }

    /** One tab: a ring list whose rows set (after the checks of the screen) or delete a ring. */
    public static class Page extends Fragment implements RingListener {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            MyRingActivity activity = (MyRingActivity) getActivity();
            ListView list = (ListView) inflater.inflate(R.layout.ring_list, container, false);
            RingAdapter adapter;
            if (getArguments().getInt("tab") == 0) {
                adapter = new RingAdapter(this);
                adapter.setData(LingGanData.ringList);
                activity.setRingAdapter(adapter);
            } else {
                FavoriteAdapter favorites = new FavoriteAdapter(this);
                favorites.setData(LingGanData.favoriteList);
                activity.setFavoriteAdapter(favorites);
                adapter = favorites;
            }
            list.setAdapter(adapter);
            return list;
        }

        @Override
        public void onSetRing(VideoInfos ring) {
            MyRingActivity activity = (MyRingActivity) getActivity();
            activity.setCurrentRing(ring);
            activity.checkPermissionAndSend();
        }

        @Override
        public void onDeleteRing(VideoInfos ring) {
            MyRingActivity activity = (MyRingActivity) getActivity();
            activity.setCurrentRing(ring);
            activity.setDeleteTitle(ring.getVideoName());
            activity.showDeletePanel();
        }
    }
}
