/*
 * Applies UI changes that other code requests through ToolBoxActivity.mHandler; the handler is
 * created with the activity, so handleMessage runs on that thread even when a background task
 * sends. Message 1 redraws the list, 2 shows the network error toast, 3 shows the banner from the
 * JSON text in obj and redraws, 4 hides the banner layout. Other codes are ignored.
 */
package com.cydavio.tibxnrdg.xto;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melneza.toolbox.Utils.LayoutResIDUtils;

class MessageHandler extends Handler {

    final ToolBoxActivity activity;

    MessageHandler(ToolBoxActivity toolboxactivity)
    {
        super();
        activity = toolboxactivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch( message.what )
        {
        case 2:
            Toast.makeText(activity.mContext, LayoutResIDUtils.getStringResIDByName(activity.mContext, "yp_netwrok_error"), Toast.LENGTH_SHORT).show();
            break;

        case 3:
            if( activity.mBannerLayout != null )
                activity.mBannerLayout.setVisibility(View.VISIBLE);
            // obj must hold the banner JSON array text; showToolBoxBanner leaves the banner
            // unchanged when it does not parse.
            String bannerTxt = (String)message.obj;
            activity.showToolBoxBanner(bannerTxt);
            if( activity.mToolBoxsAdapter != null )
                activity.mToolBoxsAdapter.notifyDataSetChanged();
            break;

        case 1:
            if( activity.mToolBoxsAdapter != null )
                activity.mToolBoxsAdapter.notifyDataSetChanged();
            break;

        case 4:
            if( activity.mBannerLayout != null )
                activity.mBannerLayout.setVisibility(View.GONE);
            break;
        }
    }
}
