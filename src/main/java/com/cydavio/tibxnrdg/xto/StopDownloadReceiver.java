/*
 * Handles the download cancel broadcast: when the adapter exists it sets the download status to 2
 * and redraws the list through runOnUiThread instead of the activity's handler.
 */
package com.cydavio.tibxnrdg.xto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopDownloadReceiver
    extends BroadcastReceiver
{

    final ToolBoxActivity activity;

    StopDownloadReceiver(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        if( activity.mToolBoxsAdapter != null )
        {
            activity.mToolBoxsAdapter.setDownAppStatus(2);
            activity.runOnUiThread(new StopDownloadNotifyRunnable(this));
        }
    }
	}
