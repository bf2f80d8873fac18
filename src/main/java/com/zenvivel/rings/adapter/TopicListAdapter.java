/*
 * Shows one topic index entry as a header row followed by one row per SingData entry. The header
 * shows the topic's picture, title and memo; each following row shows an entry's picture and
 * title. Two view types keep the ListView from reusing a header view for an entry and the other
 * way round. setParameter must be called first, since it supplies the activity used to inflate
 * rows and to start AppPreview, with a "from" value of 4.
 */
package com.zenvivel.rings.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.special_index.Data;
import com.zenvivel.rings.AppPreview;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.V4AppTopicList;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicListAdapter extends BaseAdapter {

    /**
     * These view types must lie between 0 and getViewTypeCount() - 1, which they do as 0 and 1.
     */
    private static final int TOPIC_HEAD = 0;
    private static final int TOPIC_ITEM = 1;

    private Data data;
    private LayoutInflater layoutInflater;

    private V4AppTopicList v4AppTopicList;

    public void setParameter(V4AppTopicList v4AppTopicList, Data data) {
        this.v4AppTopicList = v4AppTopicList;
        this.data = data;
        layoutInflater = LayoutInflater.from(v4AppTopicList);
    }

    @Override
    public int getCount() {
        // One extra row for the header. For example, 4 entries give 5 rows, and null data gives no
        // rows at all, not even the header.
        return data == null ? 0 : data.getSingData().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TOPIC_HEAD : TOPIC_ITEM;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The ListView only passes in a recycled view of the same type, so the tag cast in each
        // branch below matches that view's holder.
        int type = getItemViewType(position);

        HolderTopicHeaderView headerView;
        HolderTopicItemView itemView;

        switch (type) {
            case TOPIC_HEAD:
                if (convertView == null) {
                    headerView = new HolderTopicHeaderView();
                    convertView = layoutInflater.inflate(R.layout.v4_topic_head_view, null);

                    headerView.headerBg = (ImageView) convertView.findViewById(R.id.topic_header_bg);
                    headerView.headerTitle = (TextView) convertView.findViewById(R.id.topic_header_title);
                    headerView.headerMemo = (TextView) convertView.findViewById(R.id.topic_header_memo);

                    convertView.setTag(headerView);
                } else {
                    headerView = (HolderTopicHeaderView) convertView.getTag();
                }

                // The header is filled from the topic itself, not from any of its entries.
                ImageLoader.getInstance().displayImage(data.getPicUrl(), headerView.headerBg, UILApplication.instance.options);
                headerView.headerMemo.setText(data.getMemo());
                headerView.headerTitle.setText(data.getTitle());
                break;

            case TOPIC_ITEM:
                if (convertView == null) {
                    itemView = new HolderTopicItemView();
                    convertView = layoutInflater.inflate(R.layout.v4_topic_item_view, null);

                    itemView.img = (ImageView) convertView.findViewById(R.id.img);
                    itemView.videoName = (TextView) convertView.findViewById(R.id.video_name);

                    convertView.setTag(itemView);
                } else {
                    itemView = (HolderTopicItemView) convertView.getTag();
                }

                // Row 0 is the header, so row 1 maps to entry 0. Each entry must be a SingData, or
                // the cast throws.
                final SingData singData = (SingData) data.getSingData().get(position - 1);
                ImageLoader.getInstance().displayImage(singData.getPicUrl(), itemView.img, UILApplication.instance.options);
                itemView.videoName.setText(singData.getTitle());
                // Converted once per bind and captured by the listener, which is replaced each
                // time so a recycled row opens its current entry.
                final VideoInfos videoInfo = singData.toVideoInfos();

                itemView.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(v4AppTopicList, AppPreview.class);
                        intent.putExtra("VideoInfo", videoInfo);
                        intent.putExtra("from", 4);
                        v4AppTopicList.startActivity(intent);
                        v4AppTopicList.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });

                break;

            // Never reached, because getItemViewType returns only TOPIC_HEAD or TOPIC_ITEM.
            default:
                break;
        }

        return convertView;
    }

    static class HolderTopicHeaderView {
        ImageView headerBg;
        TextView headerTitle;
        TextView headerMemo;
    }

    static class HolderTopicItemView {
        ImageView img;
        TextView videoName;
    }

}
