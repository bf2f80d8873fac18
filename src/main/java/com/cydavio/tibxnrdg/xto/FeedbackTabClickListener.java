/*
 * Switches to tab mode 3, which hides the tool list and shows the about panel with its update,
 * about and feedback rows.
 */
package com.cydavio.tibxnrdg.xto;

import android.view.View;

class FeedbackTabClickListener
    implements android.view.View.OnClickListener
{

    final ToolBoxActivity activity;

    FeedbackTabClickListener(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onClick(View view)
    {
        activity.changeTabBtnState(3);
    }
}
