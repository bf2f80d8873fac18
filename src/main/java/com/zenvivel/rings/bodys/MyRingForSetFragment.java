/*
 * Builds one of three tabbed list pages for choosing a video to use as a ring tone, picking the
 * page by the position passed to setParameter: 0 shows a ten-item window of the recommended list
 * with a refresh footer, 1 the downloaded videos, 2 the collection. Each page reads a static
 * shared list and hands its new adapter back to the host activity. On an item tap it stops any
 * download, records the tab with setPos, passes the chosen video with setInfo and calls setting,
 * or settingLocal for downloads. setParameter must run before the view is created, since
 * onCreateView and the analytics tag both depend on it.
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

import com.zenvivel.rings.AppMyRingForSet;
import com.zenvivel.rings.R;
import com.zenvivel.rings.adapter.MyRingForSetCollectionListApapter;
import com.zenvivel.rings.adapter.MyRingForSetLocalListApapter;
import com.zenvivel.rings.adapter.MyRingForSetRecommandListApapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.Mode;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.VideoInfos;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * 选择用于设置铃音的视频列表页
 */
public class MyRingForSetFragment extends Fragment {
    /**
     * Tab index; it selects the branch in onCreateView and is part of the analytics tag.
     */
    private int position;// 第几项
    private AppMyRingForSet activity;
    /**
     * Page size of the recommended window; getRefList slices recommandList into blocks of this
     * many.
     */
    private int refNum = 10;
    /**
     * Page name reported to MobclickAgent, built by setParameter; it stays null until then.
     */
    private String tag;

    /**
     * Returns the block of refNum items selected by the shared LingGanData.refseed, or null when
     * recommandList holds fewer than refNum. With 25 items, refseed 1 gives indices 10 to 19;
     * refseed 2 gives end 30, which is greater than 25, so refseed is reset to 0 and the recursive
     * call returns indices 0 to 9. The recursion runs at most once, since a reset seed gives end
     * equal to refNum, which fits once the size check has passed.
     */
    private LinkedList<VideoInfos> getRefList() {
        if (LingGanData.recommandList.size() < refNum)
            return null;
        // 按refseed依次取10条数据用于填充界面，超出范围时从头开始
        System.out.println("getRefList==refseed=" + LingGanData.refseed);
        LinkedList<VideoInfos> showList = new LinkedList<VideoInfos>();
        int i = LingGanData.refseed * refNum;
        int end = i + refNum;
        // A block that would run past the end is never shown in part; the seed wraps back to the
        // first block instead.
        if (end > LingGanData.recommandList.size()) {
            LingGanData.refseed = 0;
            showList = getRefList();
        } else {
            // Copies only indices below end; any later indices are walked but skipped.
            for (; i < LingGanData.recommandList.size(); i++) {
                if (i < end) {
                    showList.add(LingGanData.recommandList.get(i));
                }
            }

        }
        return showList;
    }

    /**
     * Must be called before the fragment is shown; without it activity stays null and position
     * defaults to 0.
     */
    public void setParameter(AppMyRingForSet activity, int position) {
        this.position = position;
        this.activity = activity;
        tag = "MyRingForSetFragment_" + position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is opened here and closed in onPause under the same tag, so the two calls
        // stay paired.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // Any position other than 0, 1 or 2 leaves view null, so the fragment shows no content.
        switch (position) {
            case 0: {
                view = inflater.inflate(R.layout.my_ring_recommand, null);
                // 推荐视频列表listview
                final ListView recommandListView = (ListView) view.findViewById(R.id.recommand_listview);
                // The adapter gets the current window; if recommandList has fewer than ten items
                // it receives null.
                MyRingForSetRecommandListApapter recommandListApapter = new MyRingForSetRecommandListApapter(activity, getRefList());
                LinearLayout ref = (LinearLayout) inflater.inflate(R.layout.ref, null);
                // The footer is added before setAdapter, the order ListView requires on older
                // platforms.
                recommandListView.addFooterView(ref);
                recommandListView.setAdapter(recommandListApapter);

                ref.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.setPos(0);
                        // Advancing the shared seed moves to the next block, and getRefList wraps
                        // it to 0 when that block would overrun. The list is not rebuilt here; the
                        // refresh message posted to the activity's UI handler is what asks for it.
                        LingGanData.refseed++;
                        // 刷新按钮 读取下一组10条数据并刷新
                        recommandListView.setSelection(0);
                        recommandListView.setSelected(true);
                        activity.getUiHandler().sendEmptyMessage(Mode.AppMyRingRecommandRefresh);
                    }
                });

                recommandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The item is re-read from a fresh getRefList call, so the position maps
                        // into the block for refseed as it stands at the moment of the tap.
                        VideoInfos info = getRefList().get(position);
                        if (info != null) {
                            activity.stopDownload();
                            activity.setPos(0);
                            activity.setInfo(info);
                            activity.setting();
                        }
                    }
                });
                // Registers the adapter with the activity; each tab does the same with its own
                // adapter.
                activity.setRecommandListApa(recommandListApapter);
            }
            break;
            case 1: {
                view = inflater.inflate(R.layout.my_ring_local, null);
                // 本地视频列表listview
                final ListView localListView = (ListView) view.findViewById(R.id.local_listview);
                MyRingForSetLocalListApapter myRingLocalListApapter = new MyRingForSetLocalListApapter(activity, VideoDownsNums.downloadList);
                localListView.setAdapter(myRingLocalListApapter);

                localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The position indexes the same static download list the adapter was
                        // given.
                        VideoInfos info = VideoDownsNums.downloadList.get(position);
                        if (info != null) {
                            activity.stopDownload();
                            activity.setPos(1);
                            activity.setInfo(info);
                            // Downloaded videos go through settingLocal, while the other two tabs
                            // call setting.
                            activity.settingLocal();
                        }
                    }
                });

                activity.setLocalListApa(myRingLocalListApapter);
            }
            break;
            case 2: {
                // 列表listview
                BounceListView collectionListView = new BounceListView(activity);
                MyRingForSetCollectionListApapter collectionListApapter = new MyRingForSetCollectionListApapter(activity, LingGanData.collectionList);
                collectionListView.setAdapter(collectionListApapter);

                collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        VideoInfos info = LingGanData.collectionList.get(position);
                        if (info != null) {
                            activity.stopDownload();
                            activity.setPos(2);
                            activity.setInfo(info);
                            activity.setting();
                        }
                    }
                });
                activity.setCollectionListApa(collectionListApapter);
                view = collectionListView;
            }
            break;
        }

        return view;
    }
}
