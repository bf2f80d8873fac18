/*
 * Click handler with an empty body; initView attaches it to the about row so clicks there have no
 * effect.
 */
package com.cydavio.tibxnrdg.xto;

import android.view.View;

/** 关于栏的空点击监听 */
class NoopClickListener implements View.OnClickListener {
    final ToolBoxActivity activity;
    /**
	 * 构造器
	 * @param toolboxactivity
	 */
    NoopClickListener(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void onClick(View view) {
    }
}
