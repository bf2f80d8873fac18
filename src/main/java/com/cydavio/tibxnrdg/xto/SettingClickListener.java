/*
 * Opens the settings screen; initSettingBtn attaches it only after Intent.parseUri succeeded, so
 * mSettingIntent is set here.
 */
package com.cydavio.tibxnrdg.xto;

import android.content.Intent;
import android.view.View;

class SettingClickListener
    implements android.view.View.OnClickListener
{

    final ToolBoxActivity activity;

    SettingClickListener(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onClick(View view)
    {
        // An intent without a component is replaced by an explicit one for SettingActivity, and
        // the replacement is kept for later clicks.
        if( activity.mSettingIntent.getComponent() == null )
            activity.mSettingIntent = new Intent(activity.mContext, SettingActivity.class);
        activity.startActivity(activity.mSettingIntent);
    }
}
