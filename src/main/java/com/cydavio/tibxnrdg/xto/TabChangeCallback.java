/*
 * Carries out tab switches for ToolsAdapter and the tab listeners. Each method points the adapter
 * at the chosen tab's list, redraws it on the UI thread and starts a uv and a pv statistics event
 * named for the tab and for mJumpType, 0 for in-app opens and 1 for notification opens; other jump
 * types log nothing.
 */
package com.cydavio.tibxnrdg.xto;

import com.dorvitra.sdk.Task.YBOXStatisticsTask;

class TabChangeCallback implements ToolsAdapter.ChangeTabCallBack
{
	final ToolBoxActivity activity;

	/**
	 * 构造器
	 */
	TabChangeCallback(ToolBoxActivity toolboxactivity)
	{
		super();
		activity = toolboxactivity;
	}
	
	public void changeMustInstallList()
	{
		if (activity.mToolBoxsAdapter != null)
        {
            activity.mToolBoxsAdapter.setmList(activity.mMustInstallList);
            activity.runOnUiThread(new MustInstallNotifyRunnable(this));
            
            switch( activity.mJumpType )
            {
            case 0:
                new YBOXStatisticsTask(
                		"ibox_zenvivel_uv", activity.mContext, 1).start();
                new YBOXStatisticsTask(
                		"ibox_zenvivel_pv", activity.mContext).start();
                break;
            case 1:

                new YBOXStatisticsTask("notifcation_zenvivel_uv", activity.mContext,
                		1).start();
                new YBOXStatisticsTask(
                		"notifcation_zenvivel_pv", activity.mContext).start();
                break;
            }
        }
		// Runs even when the adapter is null, so every switch to this tab refetches the
		// must-install rows and, through requestDiySearch, the tab titles.
		new requestDiySearch(activity).execute();
	}

	public void changeAppsList()
	{
		activity.mToolBoxsAdapter.setmList(activity.mList);
        activity.runOnUiThread(new AppsNotifyRunnable(this));
        switch( activity.mJumpType )
        {
        case 0:
            new YBOXStatisticsTask("ibox_apps_uv", activity.mContext,
                    1).start();
            // The uv event gets an extra argument 1 and the pv event none, the same pairing
            // onCreate uses.
            new YBOXStatisticsTask("ibox_apps_pv", activity.mContext).start();
            break;
        case 1:
            new YBOXStatisticsTask("notifcation_apps_uv", activity.mContext,
                    1).start();
            new YBOXStatisticsTask("notifcation_apps_pv", activity.mContext).start();
            break;
        }
	}

	

}
