/*
 * Shows a tab strip over a ViewPager with one recommendation page for each entry in
 * LingGanData.indexTableGroupList. The adapter builds a fresh InnerRecommandFragment per position
 * and reads each tab title from that group's name, so count and titles always come from the shared
 * list. Every notifyDataSetChanged, whether from onResume or from a child page after it loads more
 * data, rebuilds those child pages because getItemPosition returns POSITION_NONE for them.
 * setShowItem and getViewPageAdapter use fields set in onCreateView, so they only work after the
 * view exists.
 */
package com.zenvivel.rings.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.TableGroup;

public class IndexFragment extends Fragment {

	private ViewPager viewpager;
	private FragmentStatePagerAdapter pagerAdapter;
	private PagerSlidingTabStrip strip;
	/**
	 * Tab index handed to strip.update when the view is built; nothing in this class reassigns it,
	 * so the first tab starts highlighted.
	 */
	private int pos = 0;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Removes the entry under the support library's fragment-state key from the bundle being
		// saved, and the bundle gets nothing added here.
		if (outState != null) {
			String FRAGMENTS_TAG = "android:support:fragments";
			outState.remove(FRAGMENTS_TAG);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.main_page_recommand, container, false);

		pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public CharSequence getPageTitle(int position) {
				TableGroup tg = LingGanData.indexTableGroupList.get(position);
				CharSequence name = tg.getName();
				return name;
			}

			@Override
			public Fragment getItem(int position) {
				InnerRecommandFragment cf = new InnerRecommandFragment();
				cf.setPosition(position);
				return cf;
			}

			@Override
			public int getCount() {
				int size = LingGanData.indexTableGroupList.size();
				return size;
			}

			@Override
			public int getItemPosition(Object object) {
				// 让页面在数据刷新时重新创建
				if (object.getClass().getName()
						.equals(InnerRecommandFragment.class.getName())) {
					return POSITION_NONE;
				}
				return super.getItemPosition(object);
			};

		};

		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		viewpager.setAdapter(pagerAdapter);

		strip = (PagerSlidingTabStrip) view.findViewById(R.id.tabstrip);
		strip.setShouldExpand(false);
		strip.setViewPager(viewpager);

		strip.setDividerColor(getResources().getColor(
				R.color.view_header_color));
		strip.setUnderlineHeight(1);
		strip.setIndicatorHeight(6);
		strip.setIndicatorColor(getResources().getColor(
				R.color.selected_font_color));
		strip.setBackgroundColor(getResources().getColor(
				R.color.view_header_color));
		strip.setUnderlineColor(getResources().getColor(
				R.color.view_header_color));
		strip.setSoundEffectsEnabled(true);
		strip.setTextColor(getResources().getColor(R.color.item_font_color));
		strip.setTextSize(16);
		strip.setSelectedTextColor(getResources().getColor(
				R.color.selected_font_color));

		strip.update(pos);
		// The listener passed to the strip calls update with each newly selected index, so swipes
		// and setCurrentItem both move the highlight.
		strip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				strip.update(pos);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		return view;
	}

	public FragmentStatePagerAdapter getViewPageAdapter() {
		return pagerAdapter;
	}

	/**
	 * Highlights the tab first, then moves the pager; strip and viewpager are null until
	 * onCreateView has run.
	 */
	public void setShowItem(int pos) {
		strip.update(pos);
		viewpager.setCurrentItem(pos);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume rebuilds every child page, so the pages re-read whatever LingGanData holds
		// now.
		pagerAdapter.notifyDataSetChanged();
	}

}
