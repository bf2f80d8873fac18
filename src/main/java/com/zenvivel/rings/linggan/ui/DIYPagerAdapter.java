package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrario.app.linggan.adapter.RingAdapter;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;

import ring.lib.app.core.adapter.RingItem;
import ring.lib.app.core.adapter.RingListener;

/** The DIY screen's one tab: the user's DIY rings. */
class DIYPagerAdapter extends FragmentStatePagerAdapter {
    private final DIYActivity activity;
    private RingAdapter rings;

    DIYPagerAdapter(DIYActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /** Reads the DIY rings again into the list. */
    void refresh() {
        if (rings != null) {
            rings.setData(LingGanData.loadDiyData());
            rings.notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return new Page();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(R.string.my_diy_tab);
    }

    /** The DIY ring list: a row's set button opens the setting window, delete asks first. */
    public static class Page extends Fragment implements RingListener {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            DIYActivity activity = (DIYActivity) getActivity();
            ListView list = (ListView) inflater.inflate(R.layout.ring_list, container, false);
            DIYPagerAdapter pager = (DIYPagerAdapter) activity.pagerAdapter;
            pager.rings = new RingAdapter(this);
            pager.refresh();
            activity.setRingCallback(this);
            list.setAdapter(pager.rings);
            return list;
        }

        @Override
        public void onSetRing(VideoInfos ring) {
            DIYActivity activity = (DIYActivity) getActivity();
            activity.setRingItem(new RingItem(ring, LingGanData.loadDiyData().indexOf(ring)));
            activity.selectRing(ring);
        }

        @Override
        public void onDeleteRing(VideoInfos ring) {
            DIYActivity activity = (DIYActivity) getActivity();
            activity.setPendingRing(ring);
            activity.showDeleteConfirm();
        }
    }
}
