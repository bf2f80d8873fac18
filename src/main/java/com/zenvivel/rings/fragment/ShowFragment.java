/*
 * Hosts a two-page pager of InnerShowFragment instances, each told its page index, under a tab
 * strip that shows the two titles and highlights the selected one.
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

public class ShowFragment extends Fragment {
	private FragmentStatePagerAdapter pagerAdapter;
	private ViewPager viewpager;
	private PagerSlidingTabStrip strip;
	/**
	 * Index of the tab highlighted when the view is built. It stays 0, so the first tab starts
	 * selected.
	 */
	private int pos = 0;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			final String FRAGMENTS_TAG = "android:support:fragments"; 
			outState.remove(FRAGMENTS_TAG); 
		}  
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.main_page_recommand, container, false);
		viewpager = (ViewPager) content.findViewById(R.id.viewpager);
		// Uses the child fragment manager since the pages live inside this fragment. The titles
		// are read from resources when the adapter is built, and their count sets the page count
		// of two.
		pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
			String show = getResources().getString(R.string.show_show);
			String diy = getResources().getString(R.string.show_diy);
			String[] titles = { show, diy };

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public Fragment getItem(int position) {
				// Makes a fresh page on each call, with position 0 or 1 as its index.
				InnerShowFragment cf = new InnerShowFragment();
				cf.setPos(position);
				return cf;
			}

			@Override
			public int getCount() {
				return titles.length;
			}
		};
		viewpager.setAdapter(pagerAdapter);
		strip = (PagerSlidingTabStrip) content.findViewById(R.id.tabstrip);
		strip.setShouldExpand(true);
		strip.setViewPager(viewpager);
		strip.setDividerColor(getResources().getColor(R.color.view_header_color));
		strip.setUnderlineHeight(1); 
		strip.setIndicatorHeight(6); 
		strip.setIndicatorColor(getResources().getColor(R.color.selected_font_color));
		strip.setBackgroundColor(getResources().getColor(R.color.view_header_color));
		strip.setUnderlineColor(getResources().getColor(R.color.view_header_color));
		strip.setSoundEffectsEnabled(true);
		strip.setTextColor(getResources().getColor(R.color.item_font_color));
		strip.setTextSize(16);
		strip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
		strip.update(pos);
		// The listener is registered on the strip, not the pager, and passes each newly selected
		// page index to strip.update, like the initial update(pos) call.
		strip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				strip.update(pos);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		return content;
	}
}
