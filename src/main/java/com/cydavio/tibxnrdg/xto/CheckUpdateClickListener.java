/*
 * Starts an update check from the about panel's update row through checkUpdate, which tests the
 * network and the jump type first.
 */
package com.cydavio.tibxnrdg.xto;

import android.view.View;

class CheckUpdateClickListener
    implements android.view.View.OnClickListener
{

    final ToolBoxActivity activity;

    CheckUpdateClickListener(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onClick(View view)
    {
        activity.checkUpdate();
    }
}
