/*
 * Refreshes the tool list adapter; TabChangeCallback.changeAppsList passes it to runOnUiThread
 * right after swapping in the apps list.
 */
package com.cydavio.tibxnrdg.xto;

class AppsNotifyRunnable
    implements Runnable
{

    final TabChangeCallback tabCallback;

    AppsNotifyRunnable(TabChangeCallback tabcallback)
    {
        super();
        tabCallback = tabcallback;
    }

    public void run()
    {
        tabCallback.activity.mToolBoxsAdapter.notifyDataSetChanged();
    }
}
