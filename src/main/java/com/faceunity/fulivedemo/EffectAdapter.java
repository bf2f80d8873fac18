package com.faceunity.fulivedemo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivel.rings.R;

/** The recorder's row of props (type 0) or filters (type 1); a tap picks one. */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {
    static final String[] EFFECTS = {"none", "bunny", "glasses"};
    static final String[] FILTERS = {"origin", "warm", "cool"};

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    private final String[] items;
    private OnItemClickListener listener;

    public EffectAdapter(RecyclerView recyclerView, int type) {
        items = type == 0 ? EFFECTS : FILTERS;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ((TextView) holder.itemView).setText(items[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
