/*
 * Redraws the tool list; TabChangeCallback.changeMustInstallList runs it through runOnUiThread
 * after pointing the adapter at the must-install rows.
 */
package com.cydavio.tibxnrdg.xto;

class MustInstallNotifyRunnable
    implements Runnable
{

    final TabChangeCallback tabCallback;

    MustInstallNotifyRunnable(TabChangeCallback tabcallback)
    {
        super();
        tabCallback = tabcallback;
    }

    public void run()
    {
        tabCallback.activity.mToolBoxsAdapter.notifyDataSetChanged();
    }
}
