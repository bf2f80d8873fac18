/*
 * Click handler that does nothing; initView gives it to the tool list adapter as its feedback
 * click listener.
 */
package com.cydavio.tibxnrdg.xto;

import android.view.View;

/**
 * 空的点击事件
 */
class EmptyClickListener implements View.OnClickListener {
    final ToolBoxActivity activity;
    EmptyClickListener(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onClick(View view)
    {
    }
}
