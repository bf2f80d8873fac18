package com.zenvivel.rings.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.ui.UploadFromLocalActivity;

import java.io.File;
import java.util.List;

/**
 * The local videos that can be uploaded: name and length (read on a worker thread); a tap picks
 * the video and opens the upload form.
 */
public class VideoListAdapter extends BaseAdapter {
    private final UploadFromLocalActivity activity;
    private final List<File> files;

    public VideoListAdapter(UploadFromLocalActivity activity, List<File> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.upload_video_item, parent, false);
        }
        final File file = files.get(position);
        final ImageView preview = (ImageView) view.findViewById(R.id.video_item_img);
        final TextView time = (TextView) view.findViewById(R.id.video_item_time);
        ((TextView) view.findViewById(R.id.video_item_name)).setText(file.getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.loadVideoInfo(file, preview, time);
            }
        }).start();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LingGanData.localVideoPath = file.getAbsolutePath();
                activity.handler.sendEmptyMessage(UploadFromLocalActivity.MSG_FILE_SELECTED);
            }
        });
        return view;
    }
}
