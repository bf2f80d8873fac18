package com.velrario.app.linggan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.entity.VideoInfos;

import java.util.ArrayList;
import java.util.List;

import ring.lib.app.core.adapter.RingListener;

/** A list of rings, each row with its name and the buttons to set and to delete it. */
public class RingAdapter extends BaseAdapter {
    private final RingListener listener;
    private List<VideoInfos> rings = new ArrayList<VideoInfos>();

    public RingAdapter(RingListener listener) {
        this.listener = listener;
    }

    public void setData(List<VideoInfos> rings) {
        this.rings = new ArrayList<VideoInfos>(rings);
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ring_row, parent, false);
        }
        final VideoInfos ring = rings.get(position);
        ((TextView) view.findViewById(R.id.ring_name)).setText(ring.getVideoName());
        view.findViewById(R.id.ring_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSetRing(ring);
            }
        });
        view.findViewById(R.id.ring_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteRing(ring);
            }
        });
        return view;
    }
}
