package com.zenvivel.rings.core.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.ui.MoviePreviewActivity;
import com.zenvivel.rings.linggan.ui.UploadFromLocalActivity;

import java.io.File;
import java.util.List;

/**
 * The local videos of the upload screen: name and length (read on a worker thread); a tap picks the
 * video for upload, a tap on its play picture opens it in the movie preview (whose edit leads to the
 * editor).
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.local_upload_item, parent, false);
        final File file = files.get(position);
        final ImageView preview = (ImageView) row.findViewById(R.id.local_upload_preview);
        final TextView name = (TextView) row.findViewById(R.id.local_upload_name);
        name.setText(file.getName());
        name.setTag(file.getName());
        row.findViewById(R.id.local_upload_check).setVisibility(
                file.getAbsolutePath().equals(LingGanData.localVideoPath) ? View.VISIBLE : View.INVISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.loadVideoInfo(file, preview, name);
            }
        }).start();
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, MoviePreviewActivity.class)
                        .putExtra("movie_path", file.getAbsolutePath()).putExtra("from", 0));
                activity.finish();
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LingGanData.localVideoPath = file.getAbsolutePath();
                notifyDataSetChanged();
                activity.handler.sendEmptyMessage(UploadFromLocalActivity.MSG_FILE_SELECTED);
            }
        });
        return row;
    }
}
