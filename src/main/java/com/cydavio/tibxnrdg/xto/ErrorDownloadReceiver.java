/*
 * Handles the download error broadcast: when the adapter exists it sets the download status to 3
 * and sends message 1 so MessageHandler redraws the list on its thread.
 */
package com.cydavio.tibxnrdg.xto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载错误的广播触发
 */
class ErrorDownloadReceiver extends BroadcastReceiver {
    final ToolBoxActivity activity;
	/**
     * 构造器
     * @param toolboxactivity
     */
    ErrorDownloadReceiver(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        if( activity.mToolBoxsAdapter != null )
        {
            activity.mToolBoxsAdapter.setDownAppStatus(3);
            activity.mHandler.sendEmptyMessage(1);
        }
    }
}
