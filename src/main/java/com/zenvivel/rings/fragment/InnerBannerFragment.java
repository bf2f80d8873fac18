/*
 * Builds one page of the banner carousel in the recommend tab. The carousel's pager has one extra
 * wrap page at each end, so a page index maps to banner item index minus one, with index 0 showing
 * the last item and the final index showing the first. The view is inflated once per index and
 * cached, and tapping the image opens either a topic list or a preview of the first song,
 * depending on the item's type. setPos has to be called before the view is created, since the
 * index picks the data.
 */
package com.zenvivel.rings.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.special_index.Data;
import com.zenvivel.rings.AppPreview;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.V4AppTopicList;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InnerBannerFragment extends Fragment {
    /**
     * Page index in the banner pager, counting the two wrap pages at the ends.
     */
    private int pos;
    /**
     * Views cached by page index, so a repeated onCreateView for the same index returns the view
     * already built instead of inflating and loading the image again.
     */
    private SparseArray<View> map = new SparseArray<>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
		/*
		 * 保存的时候将activity 中的fragment移除
		 */
        if (outState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            outState.remove(FRAGMENTS_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (map.get(pos) == null) {
            View view = inflater.inflate(R.layout.banner_item, container, false);
            Data data = null;
            // 首尾两页用于循环播放，分别对应最后一项和第一项
            if (pos == LingGanData.bannerResult.getData().size() + 1) {
                data = LingGanData.bannerResult.getData().get(0);
            } else if (pos == 0) {
                data = LingGanData.bannerResult.getData().get(LingGanData.bannerResult.getData().size() - 1);
            } else {
                data = LingGanData.bannerResult.getData().get(pos - 1);
            }

            // A null item leaves the inflated layout without an image or click handling.
            if (data != null) {
                // The anonymous click listener needs a final reference to the chosen item.
                final Data bannerData = data;
                ImageView imageView = (ImageView) view
                        .findViewById(R.id.banner_img);
                // The image loads asynchronously through Universal Image Loader using the
                // application's shared display options.
                ImageLoader.getInstance().displayImage(data.getPicUrl(),
                        imageView, UILApplication.instance.options);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转
                        Data data = bannerData;
                        if (data.getType() == 2) {// 专辑
                            // The song list is published through LingGanData.topicList, and the
                            // item itself goes along as the "topic_data" extra.
                            LingGanData.topicList = data.getSingData();
                            Intent i = new Intent(getActivity(),
                                    V4AppTopicList.class);
                            i.putExtra("topic_data", data);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(
                                    R.anim.in_from_right, R.anim.out_to_left);
                        } else if (data.getType() == 1) {// 单曲
                            // A single-song item with an empty list does nothing, and types other
                            // than 1 and 2 ignore the tap.
                            if (!data.getSingData().isEmpty()) {
                                SingData sd = data.getSingData().get(0);
                                VideoInfos vi = sd.toVideoInfos();
                                Intent i = new Intent(getActivity(),
                                        AppPreview.class);
                                i.putExtra("VideoInfo", vi);
                                getActivity().startActivity(i);
                                getActivity().overridePendingTransition(
                                        R.anim.in_from_right, R.anim.out_to_left);
                            }
                        }
                    }
                });
            }
            map.put(pos, view);
        }
        return map.get(pos);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    public void setPos(int i) {
        pos = i;
    }

}
