package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.rings.core.adapter.VideoListAdapter;

/**
 * The upload screen's messages: 2 lists the scanned videos, 9988 opens the upload form for the
 * picked one, 7733 shows a row's length.
 */
class UploadFromLocalHandlerCallback implements Handler.Callback {
    private final UploadFromLocalActivity activity;

    UploadFromLocalHandlerCallback(UploadFromLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.videoAdapter = new VideoListAdapter(activity, activity.files);
                activity.listView.setAdapter(activity.videoAdapter);
                activity.waitView.clearAnimation();
                activity.waitView.setVisibility(View.GONE);
                break;
            case UploadFromLocalActivity.MSG_FILE_SELECTED:
                activity.showUploadForm();
                break;
            case 7733:
                Object[] params = (Object[]) msg.obj;
                ((TextView) params[3]).setText((String) params[2]);
                break;
            default:
                break;
        }
        return true;
    }
}
