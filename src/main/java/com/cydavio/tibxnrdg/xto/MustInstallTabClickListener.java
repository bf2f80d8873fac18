/*
 * Switches the screen to the must-install tab when must_app_layout is clicked;
 * onBannerClickDownload also clicks it when the banner's package is found only in the must-install
 * list.
 */
package com.cydavio.tibxnrdg.xto;

import android.view.View;

import com.melneza.toolbox.Utils.LayoutResIDUtils;

class MustInstallTabClickListener
    implements android.view.View.OnClickListener
{

    final ToolBoxActivity activity;

    MustInstallTabClickListener(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onClick(View view)
    {
        activity.changeTabBtnState(2);
        activity.mToolBoxsAdapter.changeTabAppsTitle(2);
        // changeMustInstallList swaps the adapter to mMustInstallList, logs the tab view and
        // starts a fresh requestDiySearch, which also refreshes the tab titles.
        activity.mCallback.changeMustInstallList();
        activity.app_layout.setBackgroundResource(LayoutResIDUtils.getDrawableResIDByName(activity.mContext, "yp_top_banner_normal"));
        activity.app_icon_img.setBackgroundResource( LayoutResIDUtils.getDrawableResIDByName(activity.mContext, "yp_recommend_app_normal"));
        activity.must_app_layout.setBackgroundResource(  LayoutResIDUtils.getDrawableResIDByName(activity.mContext, "yp_top_banner_pressed"));
        activity.must_app_icon_img.setBackgroundResource( LayoutResIDUtils.getDrawableResIDByName(activity.mContext, "yp_installed_necessary_pressed"));
    }
}
