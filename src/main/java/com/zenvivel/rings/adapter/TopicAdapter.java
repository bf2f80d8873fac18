/*
 * Lists topics handed in by the caller, each row showing a picture and a title chosen by the
 * topic's opType. A touch on the row's mask changes its colour while pressed. Release opens either
 * the topic's video list (type 2) or a preview of its first video (type 1). setParameter must be
 * called first, because getView uses the fragment for its activity, resources and inflater.
 */
package com.zenvivel.rings.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.special_topic.Data;
import com.zenvivel.rings.AppPreview;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.V4AppTopicList;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicAdapter extends BaseAdapter {

    /**
     * Values of Data.getOpType. Only OPEN shows the topic's own title; the other two show fixed
     * strings.
     */
    private static final int OPEN = 1;
    private static final int CLOSED = 2;
    private static final int UNOPEN = 3;

    private List<Data> topicList;
    private LayoutInflater layoutInflater;

    private Fragment fragment;

    public void setParameter(Fragment fragment, List<Data> bannerList) {
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(fragment.getActivity());
        topicList = bannerList;
    }

    @Override
    public int getCount() {
        return topicList == null ? 0 : topicList.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the topic itself, so topicList must have been set through setParameter.
        return topicList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = layoutInflater.inflate(R.layout.topic_item, null);

            holderView.mask = convertView.findViewById(R.id.topic_mask);
            holderView.topicImg = (ImageView) convertView.findViewById(R.id.topic_img);
            holderView.topicTitle = (TextView) convertView.findViewById(R.id.topic_title);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // The topic for this row; position is always below getCount, so the index is in range.
        final Data data = topicList.get(position);
        ImageLoader.getInstance().displayImage(data.getPicUrl(), holderView.topicImg, UILApplication.instance.options);

        // An opType other than 1, 2 or 3 leaves the title text as it already is on this view.
        switch (data.getOpType()) {
            case OPEN:
                holderView.topicTitle.setText(data.getTitle());
                break;
            case CLOSED:
                holderView.topicTitle.setText(fragment.getResources().getString(R.string.topic_closed));
                break;
            case UNOPEN:
                holderView.topicTitle.setText(fragment.getResources().getString(R.string.topic_unopen));
                break;
            default:
                break;
        }

        // Set again on each bind so the touch acts on the topic this row shows now, held in the
        // final data.
        holderView.mask.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN shows the pressed colour. UP restores it and opens the target. CANCEL only
                // restores it, so a touch taken over by scrolling opens nothing.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(fragment.getResources().getColor(R.color.topic_mask_gone));
                        break;

                    case MotionEvent.ACTION_UP:
                        view.setBackgroundColor(fragment.getResources().getColor(R.color.topic_mask1));
                        if (data.getType() == 2) {
                            // Stores the topic's entries in the shared static field before
                            // starting V4AppTopicList, which also receives the whole topic as the
                            // "topic_data" extra.
                            LingGanData.topicList = data.getSingData();
                            Intent intent = new Intent(fragment.getActivity(), V4AppTopicList.class);
                            intent.putExtra("topic_data", data);
                            fragment.getActivity().startActivity(intent);
                            fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        } else if (data.getType() == 1) {
                            // A type 1 topic with no entries opens nothing on release.
                            if (!data.getSingData().isEmpty()) {
                                // Only the first entry is used. It must be a SingData and is
                                // converted to VideoInfos for AppPreview, and no "from" extra is
                                // added here.
                                SingData singData = (SingData) data.getSingData().get(0);
                                VideoInfos info = singData.toVideoInfos();
                                Intent intent = new Intent(fragment.getActivity(), AppPreview.class);
                                intent.putExtra("VideoInfo", info);
                                fragment.getActivity().startActivity(intent);
                                fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundColor(fragment.getResources().getColor(R.color.topic_mask1));
                        break;
                }
                // Consuming every event keeps the following MOVE and UP events coming to this
                // listener after DOWN. A topic whose type is neither 1 nor 2 only gets its colour
                // back.
                return true;
            }
        });

        return convertView;
    }

    static class HolderView {
        ImageView topicImg;
        TextView topicTitle;
        View mask;
    }

}
