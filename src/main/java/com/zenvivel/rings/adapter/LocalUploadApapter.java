package com.zenvivel.rings.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.rings.AppMoviePreview;
import com.zenvivel.rings.AppUploadFromLocal;
import com.zenvivel.rings.R;

import java.io.File;
import java.util.List;

/**
 * AppUploadFromLocal's local videos: a tap picks the video to upload (check mark), the play icon
 * previews it in AppMoviePreview (from 0, the upload screen).
 */
public class LocalUploadApapter extends BaseAdapter {
	private AppUploadFromLocal activity;
	private List<File> files;

	public void setParameter(AppUploadFromLocal activity, List<File> files) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.local_upload_item, parent, false);
		final File file = files.get(position);
		((TextView) row.findViewById(R.id.local_upload_name)).setText(file.getName());
		row.findViewById(R.id.local_upload_check)
				.setVisibility(position == activity.getCheckPosition() ? View.VISIBLE : View.INVISIBLE);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.setCheckPosition(position);
				activity.handler.sendEmptyMessage(AppUploadFromLocal.check);
			}
		});
		row.findViewById(R.id.local_upload_preview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AppMoviePreview.class);
				intent.putExtra("movie_path", file.getAbsolutePath());
				intent.putExtra("from", 0);
				activity.startActivity(intent);
				activity.finish();
			}
		});
		return row;
	}
}
