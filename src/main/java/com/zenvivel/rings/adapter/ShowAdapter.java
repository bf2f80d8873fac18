/*
 * Shows the shared show list from LingGanData as a grid of two videos per row, each with a cover
 * image and a name. setParameter must run before the list draws, since it loads the list, the
 * inflater and the fragment that getCount and getView read. Row n shows video 2n on the left and
 * 2n+1 on the right. Tapping either image opens AppPreview with that video and a "from" value of
 * 3.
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

import com.zenvivel.rings.AppPreview;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.TableGroup;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.fragment.InnerShowFragment;
import com.zenvivel.rings.util.CommonFunctions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowAdapter extends BaseAdapter {

    /**
     * Loaded from LingGanData in setParameter. It is read again on each getCount and getView, so
     * rows follow the list's current contents.
     */
    private TableGroup group;
    private LayoutInflater layoutInflater;

    private InnerShowFragment innerShowFragment;

    public void setParameter(InnerShowFragment innerShowFragment) {
        group = LingGanData.getShowList();
        layoutInflater = LayoutInflater.from(innerShowFragment.getActivity());
        this.innerShowFragment = innerShowFragment;
    }

    @Override
    public int getCount() {
        // Rounds up so an odd count still gets a last half-filled row. For example, 5 videos give
        // (5+1)/2 = 3 rows, and 0 videos give 0 rows.
        return group == null ? 0 : (group.getSubjectsBodyCon().size() + 1) / 2;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView;

        // The row is inflated only when the ListView has no recycled view to hand back. Otherwise
        // the cached holder is reused without calling findViewById.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = layoutInflater.inflate(R.layout.show_list_item, null);

            holderView.leftImg = (ImageView) convertView.findViewById(R.id.left_img);
            holderView.leftText = (TextView) convertView.findViewById(R.id.left_text);
            holderView.rightImg = (ImageView) convertView.findViewById(R.id.right_img);
            holderView.rightText = (TextView) convertView.findViewById(R.id.right_text);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Holds for every position below getCount. With 5 videos, row 2 checks index 4, which is
        // below 5.
        if (position * 2 < group.getSubjectsBodyCon().size()) {

            // Each entry in the list must be a VideoInfos, or this cast throws.
            final VideoInfos infos = (VideoInfos) group.getSubjectsBodyCon().get(position * 2);

            ImageLoader.getInstance().displayImage(CommonFunctions.getVideoInfoPicUrl(infos), holderView.leftImg, UILApplication.instance.options);
            holderView.leftText.setText(infos.getVideoName());

            // The listener is replaced on every bind so that a recycled row opens the video it
            // shows now, captured in the final infos.
            holderView.leftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(innerShowFragment.getActivity(), AppPreview.class);
                    intent.putExtra("VideoInfo", infos);
                    intent.putExtra("from", 3);
                    innerShowFragment.getActivity().startActivity(intent);
                    innerShowFragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }

        // The right slot exists only for indices below the size. With 5 videos, row 2 would need
        // index 5, so it takes the else branch.
        if (position * 2 + 1 < group.getSubjectsBodyCon().size()) {
            final VideoInfos infos = (VideoInfos) group.getSubjectsBodyCon().get(position * 2 + 1);

            ImageLoader.getInstance().displayImage(CommonFunctions.getVideoInfoPicUrl(infos), holderView.rightImg, UILApplication.instance.options);
            holderView.rightText.setText(infos.getVideoName());

            holderView.rightImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(innerShowFragment.getActivity(), AppPreview.class);
                    intent.putExtra("VideoInfo", infos);
                    intent.putExtra("from", 3);
                    innerShowFragment.getActivity().startActivity(intent);
                    innerShowFragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        } else {
            // A recycled row may still carry an earlier right image, a pending load, text and a
            // listener. All four are cleared so the empty slot shows nothing and cannot open an
            // old video.
            ImageLoader.getInstance().cancelDisplayTask(holderView.rightImg);
            holderView.rightImg.setImageDrawable(null);
            holderView.rightText.setText("");
            holderView.rightImg.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Holds the four views found at inflation and is stored as the row's tag.
     */
    static class HolderView {
        ImageView leftImg;
        TextView leftText;
        ImageView rightImg;
        TextView rightText;
    }

}
