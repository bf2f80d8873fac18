package com.zenvivel.rings.adapter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.activity.DownloadManagerActivity;
import com.zenvivel.rings.bean.RingBean;
import com.zenvivel.rings.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The downloaded rings (DownloadManagerActivity). In mode 0 a tap plays the ring's mp3 (again:
 * stops it); in mode 1 a tap ticks it, and the handler gets the number ticked (arg1) of all (arg2).
 */
public class RingListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		MediaPlayer.OnCompletionListener {
	/** 0 stopped, 2 playing */
	public int playState;

	private ArrayList<RingBean> rings;
	private final DownloadManagerActivity activity;
	private final Handler handler;
	private final HashSet<RingBean> selected = new HashSet<RingBean>();
	private int mode;
	private MediaPlayer player;
	private RingBean playing;

	public RingListAdapter(ArrayList<RingBean> rings, DownloadManagerActivity activity, Handler handler,
			ListView listView) {
		this.rings = rings;
		this.activity = activity;
		this.handler = handler;
		listView.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return rings.size();
	}

	@Override
	public Object getItem(int position) {
		return rings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.ring_item, parent, false);
		}
		RingBean ring = rings.get(position);
		((TextView) convertView.findViewById(R.id.ring_item_name)).setText(ring.ringtoneName);
		((TextView) convertView.findViewById(R.id.ring_item_state)).setText(ring == playing ? "播放中" : "");
		CheckBox check = (CheckBox) convertView.findViewById(R.id.ring_item_check);
		check.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		check.setChecked(selected.contains(ring));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RingBean ring = rings.get(position);
		if (mode == 1) {
			if (!selected.remove(ring)) {
				selected.add(ring);
			}
			selectionChanged();
			return;
		}
		boolean again = ring == playing;
		stopPlay();
		if (again) {
			return;
		}
		if (player == null) {
			player = new MediaPlayer();
			player.setOnCompletionListener(this);
		}
		try {
			player.setDataSource(AppConfig.ringDir + File.separator + ring.ringtoneName + ".mp3");
			player.prepare();
			player.start();
		} catch (Exception e) {
			player.reset();
			return;
		}
		playing = ring;
		playState = 2;
		notifyDataSetChanged();
	}

	private void selectionChanged() {
		notifyDataSetChanged();
		handler.obtainMessage(0, selected.size(), rings.size()).sendToTarget();
	}

	public void setAllSelected(boolean all) {
		selected.clear();
		if (all) {
			selected.addAll(rings);
		}
		selectionChanged();
	}

	/** The ticked rings, in list order. */
	public List<RingBean> getSelectedRings() {
		List<RingBean> list = new ArrayList<RingBean>();
		for (RingBean ring : rings) {
			if (selected.contains(ring)) {
				list.add(ring);
			}
		}
		return list;
	}

	public void updateRings(ArrayList<RingBean> rings) {
		stopPlay();
		this.rings = rings;
		setAllSelected(false);
	}

	/** 0: playing, 1: ticking for delete. */
	public void setMode(int mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}

	public void stopPlay() {
		if (player != null && playState != 0) {
			player.reset();
		}
		playState = 0;
		playing = null;
		notifyDataSetChanged();
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlay();
	}
}
