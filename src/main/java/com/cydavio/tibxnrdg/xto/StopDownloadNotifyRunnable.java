/*
 * Redraws the tool list on the UI thread after StopDownloadReceiver has set the download status to
 * 2.
 */
package com.cydavio.tibxnrdg.xto;

class StopDownloadNotifyRunnable
    implements Runnable
{

    final StopDownloadReceiver receiver;

    StopDownloadNotifyRunnable(StopDownloadReceiver stopdownloadreceiver)
    {
        super();
        receiver = stopdownloadreceiver;
    }

    public void run()
    {
        receiver.activity.mToolBoxsAdapter.notifyDataSetChanged();
    }
}
