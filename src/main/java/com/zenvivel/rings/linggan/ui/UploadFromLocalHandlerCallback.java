package com.zenvivel.rings.linggan.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.core.adapter.VideoListAdapter;

/**
 * The local-upload screen's messages: the scanned list is shown (2, 4), a picked video opens the
 * upload form (MSG_FILE_SELECTED), a row's length is added to its name (7733: name, preview, "mm:ss", name view).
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
                View wait = activity.findViewById(R.id.preview_wait_ani);
                wait.clearAnimation();
                wait.setVisibility(View.GONE);
                activity.videoAdapter = new VideoListAdapter(activity, activity.files);
                activity.listView.setAdapter(activity.videoAdapter);
                activity.findViewById(R.id.tips).setVisibility(activity.files.isEmpty() ? View.VISIBLE : View.GONE);
                return true;
            case UploadFromLocalActivity.MSG_FILES_LOADED:
                if (activity.videoAdapter != null) {
                    activity.videoAdapter.notifyDataSetChanged();
                }
                return true;
            case UploadFromLocalActivity.MSG_FILE_SELECTED:
                activity.showUploadForm();
                return true;
            case 7733:
                Object[] row = (Object[]) msg.obj;
                TextView name = (TextView) row[3];
                if (row[0].equals(name.getTag())) {
                    name.setText(row[0] + "  " + row[2]);
                }
                return true;
            default:
                return false;
        }
    }
}
