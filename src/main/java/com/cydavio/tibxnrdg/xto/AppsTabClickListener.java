/*
 * Switches the screen to the apps tab when app_layout is clicked; onBannerClickDownload also
 * clicks it programmatically.
 */
package com.cydavio.tibxnrdg.xto;

import android.view.View;

class AppsTabClickListener
    implements android.view.View.OnClickListener
{

    final ToolBoxActivity activity;

    AppsTabClickListener(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onClick(View view)
    {
        // Sets tab mode 1 and the tab backgrounds first; changeAppsList then points the adapter at
        // mList and logs the tab view.
        activity.changeTabBtnState(1);
        activity.mToolBoxsAdapter.changeTabAppsTitle(1);
        activity.mCallback.changeAppsList();
    }
}
