package com.zenvivel.rings.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvivel.rings.R;
import com.zenvivel.rings.V4AppMusicMore;
import com.zenvivel.rings.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * V4AppMusicMore's videos. Pages added by its loading thread are shown from the next
 * notifyDataSetChanged on, so the list never changes under the ListView.
 */
public class MusicMoreAdapter extends BaseAdapter {
	private V4AppMusicMore activity;
	private List<VideoInfo> videos = new ArrayList<VideoInfo>();
	private final List<VideoInfo> pending = new ArrayList<VideoInfo>();

	public void setData(V4AppMusicMore activity, List<VideoInfo> videos) {
		this.activity = activity;
		this.videos = videos;
	}

	public void addAll(List<VideoInfo> list) {
		synchronized (pending) {
			pending.addAll(list);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		synchronized (pending) {
			videos.addAll(pending);
			pending.clear();
		}
		super.notifyDataSetChanged();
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
		final VideoInfo info = videos.get(position);
		View row = MusicAdapter.bindRow(info, convertView, parent);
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
}
