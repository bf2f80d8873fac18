package com.zenvivel.rings.linggan.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.linggan.permission.PermissionHelper;

/**
 * The panel shown over a ring screen when a permission that setting a ring needs is missing: it
 * leads to the permission list, or is closed.
 */
public class RingDialog implements View.OnClickListener {
    private final Activity activity;
    private final VideoInfos video;
    public boolean isShowing;
    public View contentView;

    public RingDialog(Activity activity) {
        this(activity, null);
    }

    public RingDialog(Activity activity, VideoInfos video) {
        this.activity = activity;
        this.video = video;
    }

    public void showDialog() {
        if (contentView == null) {
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            contentView = LayoutInflater.from(activity).inflate(R.layout.ring_dialog, root, false);
            root.addView(contentView);
            contentView.findViewById(R.id.ring_dialog_go).setOnClickListener(this);
            contentView.findViewById(R.id.ring_dialog_close).setOnClickListener(this);
        }
        if (video != null) {
            ((TextView) contentView.findViewById(R.id.ring_dialog_title)).setText(video.getVideoName());
        }
        contentView.setVisibility(View.VISIBLE);
        isShowing = true;
    }

    @Override
    public void onClick(View v) {
        contentView.setVisibility(View.INVISIBLE);
        isShowing = false;
        if (v.getId() == R.id.ring_dialog_go) {
            PermissionHelper.showPermissionGuide(activity);
        }
    }
}
