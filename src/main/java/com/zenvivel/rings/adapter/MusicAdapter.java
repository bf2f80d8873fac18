package com.zenvivel.rings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.V4AppMusic;
import com.zenvivel.rings.model.VideoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * V4AppMusic's videos: a tap chooses the video, the camera icon records one for it.
 */
public class MusicAdapter extends BaseAdapter {
	private final List<VideoInfo> videos = new ArrayList<VideoInfo>();

	public void clear() {
		videos.clear();
	}

	public void addAll(Collection<VideoInfo> list) {
		videos.addAll(list);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final V4AppMusic activity = (V4AppMusic) parent.getContext();
		final VideoInfo info = videos.get(position);
		View row = bindRow(info, convertView, parent);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.requestSelect(info);
			}
		});
		row.findViewById(R.id.music_item_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openCamera(info);
			}
		});
		return row;
	}

	/** A v4_music_item row showing the video's cover (the kept one if there is) and name. */
	static View bindRow(VideoInfo info, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.v4_music_item, parent, false);
		((TextView) row.findViewById(R.id.music_item_name)).setText(info.videoName);
		ImageLoader.getInstance().displayImage(info.mg != null ? "file://" + info.mg.path : info.imageId,
				(ImageView) row.findViewById(R.id.music_item_img), UILApplication.options);
		return row;
	}
}
