/*
 * Receives download progress broadcasts, copies the package name and byte counts into the tool
 * list adapter, marks it as downloading (status 1) and asks the activity's handler to redraw the
 * list.
 */
package com.cydavio.tibxnrdg.xto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {
    final ToolBoxActivity activity;
    /**
	 * 构造器
	 * @param toolboxactivity
	 */
    DownloadReceiver(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
    	  String downName;
    	  int mDownloadCount,mDownloadCurrent;
    	  {  
    		downName = intent.getStringExtra("apkName");
    		// Missing extras read as 0, and the name as null; the long sizes are narrowed to int,
    		// so values of 2^31 or more wrap.
    		mDownloadCount = (int)intent.getLongExtra("fileSize", 0);
    		mDownloadCurrent = (int) intent.getLongExtra("downLoadFileSize", 0);
    	  }
        if( activity.mToolBoxsAdapter != null )
        {
            activity.mToolBoxsAdapter.setmDownName(downName);
            activity.mToolBoxsAdapter.setmDownloadCount(mDownloadCount);
            activity.mToolBoxsAdapter.setmDownloadCurrent(mDownloadCurrent);
            activity.mToolBoxsAdapter.setDownAppStatus(1);
            // Message 1 makes MessageHandler call notifyDataSetChanged on the thread that owns
            // mHandler.
            activity.mHandler.sendEmptyMessage(1);
        }
    }
}
