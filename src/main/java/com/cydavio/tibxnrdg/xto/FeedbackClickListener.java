/*
 * Opens the Umeng feedback screen from the about panel's feedback row, building a new
 * FeedbackAgent on the activity context for each click.
 */
package com.cydavio.tibxnrdg.xto;

import android.view.View;

import com.umeng.fb.FeedbackAgent;

class FeedbackClickListener
    implements android.view.View.OnClickListener
{

    final ToolBoxActivity activity;

    FeedbackClickListener(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onClick(View view)
    {
        FeedbackAgent agent = new FeedbackAgent(activity.mContext);
        agent.startFeedbackActivity();
    }
}
