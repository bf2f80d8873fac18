package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.linggan.core.ui.model.RingMessage;

import com.zenvivel.rings.entity.VideoInfos;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The home screen's messages (MainActivity1's MSG_ codes), handled on the main thread. */
class MainHandlerCallback implements Handler.Callback {
    private final MainActivity1 activity;

    MainHandlerCallback(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MainActivity1.MSG_REFRESH_ACTION:
            case 17: // the action changed
                String action = activity.getIntent().getStringExtra("action");
                if (action != null) {
                    try {
                        activity.showActionFragment(new JSONObject().put("url", action));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            case 7: // the DIY menu's buttons are back in place: the menu goes
                activity.diyView.setVisibility(View.GONE);
                return true;
            case 8: // a ring to preview
                RingMessage ring = (RingMessage) msg.obj;
                List<VideoInfos> videos = new LinkedList<VideoInfos>();
                videos.add(ring.getVideo());
                PreviewLoadCallback.open(activity, videos, 0);
                return true;
            case 5: // downloads checked
            case 11: // a ring was set
            case 12: // a download was added
            case 13: // an upload started
            case 14: // the ring list changed
            case 16: // the favourites changed
            case 33:
            case 34:
                if (activity.myFragment != null && activity.myFragment.isAdded()) {
                    activity.myFragment.refreshRings();
                }
                if (msg.what != 5) {
                    activity.myTips.setVisibility(activity.myFragment != null && activity.myFragment.isVisible()
                            ? View.INVISIBLE : View.VISIBLE);
                }
                return true;
            default:
                return false;
        }
    }
}
