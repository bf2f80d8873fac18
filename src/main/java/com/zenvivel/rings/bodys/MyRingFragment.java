/*
 * Builds one of three tabbed list pages for managing ring videos, chosen by the position given to
 * setParameter: 0 shows a ten-item window of the recommended list with a refresh footer, 1 the
 * downloaded videos, 2 the collection. The recommended page uses the same paging scheme and the
 * same static LingGanData.refseed as the set-ring page, so a refresh on either page moves both.
 * The local and collection pages offer deletion on long press: they store a prompt title, the tab
 * and the pressed index on the activity, then post AppMyRingDelete to its UI handler. Every new
 * adapter is handed back to the activity.
 */
package com.zenvivel.rings.bodys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvivel.rings.AppMyRing;
import com.zenvivel.rings.R;
import com.zenvivel.rings.adapter.MyRingCollectionListApapter;
import com.zenvivel.rings.adapter.MyRingLocalListApapter;
import com.zenvivel.rings.adapter.MyRingRecommandListApapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.VideoInfos;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class MyRingFragment extends Fragment {
    private int position;// 第几项
    private AppMyRing activity;
    /**
     * Number of recommended items shown per block.
     */
    private int refNum = 10;
    private String tag;

    /**
     * Must be called before the view is created, since it supplies the activity used by every
     * listener and the position that picks the page.
     */
    public void setParameter(AppMyRing activity, int position) {
        this.position = position;
        this.activity = activity;
        tag = "MyRingFragment_" + position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Uses the same windowing as the set-ring page. It returns null when fewer than refNum items
     * exist; otherwise it returns indices from refseed*refNum up to the next multiple, wrapping
     * the seed to 0 when that block overruns. With 12 items, refseed 1 gives end 20, which is
     * greater than 12, so the first ten items come back and refseed is left at 0.
     */
    private LinkedList<VideoInfos> getRefList() {
        // 按refseed依次取10条数据用于填充界面，超出范围时从头开始
        System.out.println("getRefList==refseed=" + LingGanData.refseed);
        if (LingGanData.recommandList.size() < refNum)
            return null;
        LinkedList<VideoInfos> showList = new LinkedList<VideoInfos>();
        int i = LingGanData.refseed * refNum;
        int end = i + refNum;
        if (end > LingGanData.recommandList.size()) {
            LingGanData.refseed = 0;
            showList = getRefList();
        } else {
            for (; i < LingGanData.recommandList.size(); i++) {
                if (i < end) {
                    showList.add(LingGanData.recommandList.get(i));
                }
            }

        }
        return showList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // Positions outside 0 to 2 return a null view.
        switch (position) {
            case 0: {
                view = inflater.inflate(R.layout.my_ring_recommand, null);
                // 推荐视频列表listview
                final ListView recommandListView = (ListView) view.findViewById(R.id.recommand_listview);
                // This adapter is built empty and gets its activity and data through setParameter
                // before it is attached.
                MyRingRecommandListApapter recommandListApapter = new MyRingRecommandListApapter();
                recommandListApapter.setParameter(activity, getRefList());
                LinearLayout ref = (LinearLayout) inflater.inflate(R.layout.ref, null);
                // The footer goes in before setAdapter, matching the order ListView expects on
                // older platforms.
                recommandListView.addFooterView(ref);
                recommandListView.setAdapter(recommandListApapter);

                ref.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.setPos(0);
                        // Advances the shared block seed; the list is refreshed through the
                        // message posted to the activity's UI handler, not here.
                        LingGanData.refseed++;
                        // 刷新按钮 读取下一组10条数据并刷新
                        recommandListView.setSelection(0);
                        recommandListView.setSelected(true);
                        activity.getUiHandler().sendEmptyMessage(Mode.AppMyRingRecommandRefresh);
                    }
                });
                activity.setRecommandListApa(recommandListApapter);
            }
            break;
            case 1: {
                view = inflater.inflate(R.layout.my_ring_local, null);
                // 本地视频列表listview
                final ListView localListView = (ListView) view.findViewById(R.id.local_listview);
                MyRingLocalListApapter myRingLocalListApapter = new MyRingLocalListApapter(activity, VideoDownsNums.downloadList);
                localListView.setAdapter(myRingLocalListApapter);

                // No tap listener is set on this tab; only a long press acts.
                localListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        activity.setDeleteTitle(getResources().getString(R.string.myring_delete_local_tips));
                        activity.setPos(1);
                        // Stores the index and tab for the delete request posted next; nothing is
                        // removed in this listener itself.
                        activity.setDeletePos(position);
                        activity.getUiHandler().sendEmptyMessage(Mode.AppMyRingDelete);
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });

                activity.setLocalListApa(myRingLocalListApapter);
            }
            break;
            case 2: {
                // 列表listview
                BounceListView collectionListView = new BounceListView(activity);
                // Dividers are removed and the background is set in code, since this list is not
                // inflated from a layout.
                collectionListView.setDivider(null);
                collectionListView.setBackgroundColor(getResources().getColor(R.color.view_background_color));
                MyRingCollectionListApapter collectionListApapter = new MyRingCollectionListApapter();
                collectionListApapter.setParameter(activity, LingGanData.collectionList);
                collectionListView.setAdapter(collectionListApapter);
                collectionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        activity.setDeleteTitle(getResources().getString(R.string.myring_delete_collection_tips));
                        activity.setPos(2);
                        activity.setDeletePos(position);
                        activity.getUiHandler().sendEmptyMessage(Mode.AppMyRingDelete);
                        return false;
                    }
                });
                activity.setCollectionListApa(collectionListApapter);
                // The list built in code becomes the fragment's view.
                view = collectionListView;
            }
            break;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }
}
