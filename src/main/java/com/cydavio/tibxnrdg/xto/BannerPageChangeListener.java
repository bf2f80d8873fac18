/*
 * Keeps the banner's page dots and its show statistics in step with the banner pager;
 * ToolBoxActivity.showToolBoxBanner installs it after it builds the dots.
 */
package com.cydavio.tibxnrdg.xto;

import android.support.v4.view.ViewPager;

import com.melneza.toolbox.Utils.LayoutResIDUtils;

class BannerPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final ToolBoxActivity activity;

    BannerPageChangeListener(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onPageScrollStateChanged(int i)
    {
    	
    }

    public void onPageScrolled(int i, float f, int j)
    {
        // Fires many times while one page scrolls; statisticsBannerShow records each position
        // once, so the repeats are ignored.
        activity.statisticsBannerShow(i);
    }

    
    public void onPageSelected(int i)
    {
        // Every dot is first set selected and then, unless it is index i, reset to normal, so only
        // the selected page's dot stays highlighted; e.g. i = 2 of 4 leaves dot 2 selected.
        for(int j = 0; j < activity.mPointImg.length; j++)
         {
             activity.mPointImg[j].setBackgroundResource( LayoutResIDUtils.getDrawableResIDByName(activity.mContext, "point_selected"));
             if(i != j)
            	 activity.mPointImg[j].setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(activity.mContext, "point_normal"));
         }
    }
}
