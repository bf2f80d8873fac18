package com.zenvivel.rings.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.bean.CategoryListBean;
import com.zenvivel.rings.bean.RingBean;
import com.zenvivel.rings.views.XListView;

/**
 * The rings of a category (TypeDetailActivity). A tap plays the ring from the server; a tap on the
 * ring playing stops it.
 */
public class RingDetailAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	/** 0 stopped, 1 loading, 2 playing */
	public int playState;

	private final Context context;
	private final CategoryListBean category;
	private MediaPlayer player;
	private RingBean playing;
	private View playingView;

	public RingDetailAdapter(Context context, CategoryListBean category, XListView listView) {
		this.context = context;
		this.category = category;
		listView.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return category.data.size();
	}

	@Override
	public Object getItem(int position) {
		return category.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return category.data.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ring_item, parent, false);
			convertView.findViewById(R.id.ring_item_check).setVisibility(View.GONE);
		}
		RingBean ring = category.data.get(position);
		((TextView) convertView.findViewById(R.id.ring_item_name)).setText(ring.ringtoneName);
		if (ring == playing) {
			setPlayingView(convertView);
		} else {
			if (convertView == playingView) {
				playingView = null;
			}
			showState(convertView, false);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RingBean ring = category.data.get(position);
		boolean again = ring == playing;
		stopPlay();
		if (again) {
			return;
		}
		if (player == null) {
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
		}
		try {
			player.setDataSource(ring.url);
			player.prepareAsync();
		} catch (Exception e) {
			player.reset();
			return;
		}
		playing = ring;
		playState = 1;
		setPlayingView(view);
	}

	/** Marks v as the row of the ring playing (null: no row). */
	public void setPlayingView(View v) {
		if (playingView != null && playingView != v) {
			showState(playingView, false);
		}
		playingView = v;
		if (v != null) {
			showState(v, playState != 0);
		}
	}

	private void showState(View row, boolean on) {
		((TextView) row.findViewById(R.id.ring_item_state)).setText(!on ? "" : playState == 1 ? "缓冲中…" : "播放中");
	}

	public void stopPlay() {
		if (player != null && playState != 0) {
			player.reset();
		}
		playState = 0;
		playing = null;
		if (playingView != null) {
			showState(playingView, false);
		}
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		playState = 2;
		setPlayingView(playingView);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlay();
	}
}
