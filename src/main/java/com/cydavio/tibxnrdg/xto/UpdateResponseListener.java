/*
 * Reports the result of a user-started Umeng update check. While isCheckUpdata is set it shows the
 * network error toast for status 3 and the latest-version toast for status 1; other statuses show
 * nothing. The flag is then cleared, so later responses stay silent.
 */
package com.cydavio.tibxnrdg.xto;

import com.melneza.toolbox.Utils.LayoutResIDUtils;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener
    implements UmengUpdateListener
{

    final ToolBoxActivity activity;

    UpdateResponseListener(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    
    public void onUpdateReturned(int i, UpdateResponse updateresponse)
    {
        if( activity.isCheckUpdata )
        {
            switch( i )
            {
            default:
                break;

            case 3:
                activity.inflaterToast(activity.mContext, activity.mContext.getString(LayoutResIDUtils.getStringResIDByName(activity.mContext, "yp_netwrok_error")));
                break;

            case 1:
                activity.inflaterToast(activity.mContext, activity.mContext.getString(LayoutResIDUtils.getStringResIDByName(activity.mContext, "yp_last_version")));
                break;
            }
            activity.isCheckUpdata = false;
        }
    }
}
