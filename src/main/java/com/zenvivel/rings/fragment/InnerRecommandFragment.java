/*
 * Fills one tab of the index pager, chosen by position in LingGanData.indexTableGroupList. Group
 * id 9 shows a ranking list with a header, id 8 shows the recommend list plus an auto-advancing
 * banner carousel, and any other id shows a plain list. All three load another page when scrolled
 * to the bottom and left idle: a new thread calls LingGanData.loadIndexMoreData and reports to a
 * Handler, which makes the parent IndexFragment refresh (and so rebuild this page) on success, or
 * removes the footer when nothing came back. A java.util.Timer posts a tick every 5 seconds
 * between start and stop calls, and each tick moves the banner one page.
 */
package com.zenvivel.rings.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.adapter.IndexListAdapter;
import com.zenvivel.rings.adapter.IndexRankApapter;
import com.zenvivel.rings.adapter.IndexRecommandAdapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.TableGroup;
import com.zenvivel.rings.util.NetConnectUtil;

import java.util.Timer;
import java.util.TimerTask;

public class InnerRecommandFragment extends Fragment implements
        AbsListView.OnScrollListener {
    /**
     * Null whenever the timer is stopped; startTimer relies on that to avoid running two timers.
     */
    private Timer bannerTimer = null;
    /**
     * Set only through setBannerViewPager; until then timer ticks return without moving anything.
     */
    private ViewPager bannerViewPager;
    private FragmentStatePagerAdapter bannerAdapter;
    /**
     * Assigned only for group 8, so ticks on other tabs stop at the null check.
     */
    private ListView recommandlistView;
    private int position;
    /**
     * True while a load thread is running, so further bottom-of-list scrolls don't start another
     * load.
     */
    private boolean loadLock = false;
    /**
     * The list that last reported a scroll state change; the no-more-data message removes the
     * footer from it.
     */
    private ListView listView;
    /**
     * Inflated anew in every onCreateView and shared by the scroll handler and the handler
     * callback.
     */
    private View footer;
    private static final int FLAG_TIMER = 0;
    private static final int FLAG_UPDATE_DATA = 1;
    private static final int FLAG_NO_MORE_DATA = 2;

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

    /**
     * The first tick comes after 5000 ms and then every 5000 ms on the timer's own thread, which
     * only posts a message so the pager is touched on the handler's thread. The tick takes the
     * same class-level lock as loadDataRunnable.
     */
    public void startTimer() {
        if (bannerTimer == null) {
            bannerTimer = new Timer();
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (InnerRecommandFragment.class) {
                        handler.sendEmptyMessage(FLAG_TIMER);
                    }
                }
            }, 5000, 5000);
        }
    }

    public void restartTimer() {
        stopTimer();
        startTimer();
    }

    /**
     * The network call runs off the UI thread, and the result is passed back as a message code: 10
     * new items send FLAG_UPDATE_DATA, while 0 sends FLAG_NO_MORE_DATA.
     */
    private void loadDataRunnable() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 和服务器通信，拉数据
                synchronized (InnerRecommandFragment.class) {
                    loadLock = true;
                    int size = LingGanData.loadIndexMoreData(position);
                    if (size > 0) {
                        handler.sendEmptyMessage(FLAG_UPDATE_DATA);
                    } else {
                        handler.sendEmptyMessage(FLAG_NO_MORE_DATA);
                    }
                    loadLock = false;
                }
            }
        }).start();
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and the next
     * startTimer builds a new one.
     */
    public void stopTimer() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }

    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FLAG_TIMER) {
                Log.d("bobowa", "handler====bannerAdapter:" + bannerAdapter
                        + "  bannerViewPager:" + bannerViewPager);
                // The banner only advances while the list's first visible row is position 0.
                if (recommandlistView == null
                        || recommandlistView.getFirstVisiblePosition() != 0) {
                    return false;
                }
                if (bannerAdapter == null || bannerViewPager == null) {
                    return false;
                }

                // 自动切换到下一张 banner，首尾两页为循环用的占位页
                int c = bannerAdapter.getCount();
                // Example with 3 banners, so c is 5: from page 1 the next is 1%3+1 = 2, from 3 it
                // is 3%3+1 = 1, and from wrap page 4 it is 2. The automatic step never lands on a
                // wrap page, and c > 2 means at least one real banner exists.
                if (c > 2) {
                    int i = bannerViewPager.getCurrentItem();
                    i = i % (c - 2) + 1;
                    bannerViewPager.setCurrentItem(i, true);
                }
            }
            if (msg.what == FLAG_UPDATE_DATA) {
                Log.d("bobowa", "刷新");

                // Refreshing the parent's adapter recreates this fragment because of its
                // POSITION_NONE rule, so the new page rebuilds from the updated data;
                // getParentFragment is null when the fragment is not nested.
                IndexFragment f = (IndexFragment) getParentFragment();
                if (f != null)
                    f.getViewPageAdapter().notifyDataSetChanged();
            }
            if (msg.what == FLAG_NO_MORE_DATA) {
                Toast.makeText(UILApplication.instance,
                        UILApplication.instance.getResources().getText(R.string.toast_no_more_data),
                        Toast.LENGTH_SHORT).show();
                if (footer != null)
                    listView.removeFooterView(footer);
            }
            return false;
        }
    };

    /**
     * Built in a field initializer, so messages are handled on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler(callback);

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;

        footer = inflater.inflate(R.layout.footer_more, null);
        // A null group produces no view for this page.
        TableGroup tg = LingGanData.indexTableGroupList.get(position);
        if (tg == null)
            return null;
        switch (tg.getId()) {
            case 9: {// 排行榜
                view = inflater.inflate(R.layout.index_content, container, false);
                ListView listView = (ListView) view.findViewById(R.id.listview);
                // The header is added before setAdapter, the order ListView requires on releases
                // before API 19.
                listView.addHeaderView(inflater.inflate(R.layout.rank_header,
                        null));

                IndexRankApapter adapter = new IndexRankApapter();
                adapter.setParameter(this, tg.getSubjectsBodyCon());
                listView.setAdapter(adapter);
                listView.setOnScrollListener(this);
                adapter.notifyDataSetChanged();
                break;
            }
            case 8: {
                view = (LinearLayout) inflater.inflate(R.layout.index_content,
                        container, false);

                FragmentManager childFragmentManager = getChildFragmentManager();

                // 创建页签上方图片
                bannerAdapter = new FragmentStatePagerAdapter(
                        childFragmentManager) {

                    @Override
                    public Fragment getItem(int position) {
                        InnerBannerFragment cf = new InnerBannerFragment();
                        cf.setPos(position);
                        return cf;
                    }

                    @Override
                    public int getCount() {
                        // Two more pages than there are banners, for the wrap pages at each end; a
                        // null banner list gives no pages.
                        return LingGanData.bannerResult.getData() == null ? 0 : LingGanData.bannerResult.getData().size() + 2;
                    }
                };

                IndexRecommandAdapter indexRecommandAdapter = new IndexRecommandAdapter();
                indexRecommandAdapter.setParameter(this,
                        tg.getSubjectsBodyCon(), bannerAdapter);
                recommandlistView = (ListView) view.findViewById(R.id.listview);
                // The footer also goes in before setAdapter, for the same ListView ordering rule.
                recommandlistView.addFooterView(footer);
                recommandlistView.setAdapter(indexRecommandAdapter);
                recommandlistView.setOnScrollListener(this);
                // The auto-advance starts here as well, but ticks stay no-ops until a banner pager
                // has been supplied.
                startTimer();
                indexRecommandAdapter.notifyDataSetChanged();
                bannerAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                // 其他
                view = inflater.inflate(R.layout.index_content, container, false);
                container.removeView(view);
                ListView listView = (ListView) view.findViewById(R.id.listview);
                listView.addFooterView(footer);
                IndexListAdapter adapter = new IndexListAdapter();
                adapter.setParameter(this, tg.getSubjectsBodyCon());
                listView.setAdapter(adapter);
                listView.setOnScrollListener(this);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        return view;
    }

    /**
     * Has to be called before onCreateView, because the position picks the group and therefore the
     * layout.
     */
    public void setPosition(int i) {
        position = i;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager reports visibility as pages come and go, so the timer is started for the page
        // marked visible and stopped for the others.
        if (isVisibleToUser)
            startTimer();
        else
            stopTimer();
    }

    @Override
    public void onDestroy() {
        // Drops queued ticks and load results. A load still running posts its result later, and
        // the callback then uses only the application's resources.
        handler.removeCallbacksAndMessages(null);
        stopTimer();
        super.onDestroy();
    }

    /**
     * Stopped on pause and started on resume, so no ticks are posted while the fragment is in the
     * background.
     */
    @Override
    public void onPause() {
        stopTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        startTimer();
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * The bottom check counts headers and footers: with 20 rows plus the footer, getCount is 21,
     * and loading starts once position 20 (the footer) is the last visible one.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        listView = (ListView) absListView;
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (absListView.getLastVisiblePosition() == (absListView
                        .getCount() - 1)) {
                    /*
                     * 请求服务器 加载新一页数据
					 */
                    TableGroup tg = LingGanData.indexTableGroupList
                            .get(position);
                    if (tg != null && !loadLock) {
                        Log.d("bobowa", "/getServer();" + tg.getId());

                        boolean connected = new NetConnectUtil()
                                .isMobileConnected(UILApplication.instance);
                        // With a connection the footer switches to its loading text and spinner
                        // before the thread starts; without one it shows the no-connection text
                        // and hides the spinner.
                        if (connected) {
                            ((TextView) footer.findViewById(R.id.v4_no_wang)).setText(R.string.footer_loading);
                            footer.findViewById(R.id.ProgressBar02).setVisibility(View.VISIBLE);
                            loadDataRunnable();
                        } else {
                            Toast.makeText(UILApplication.instance,
                                    getResources().getString(R.string.toast_no_net),
                                    Toast.LENGTH_SHORT).show();
                            TextView tv = (TextView) footer
                                    .findViewById(R.id.v4_no_wang);
                            tv.setText(getResources().getString(
                                    R.string.common_no_connect));
                            ProgressBar progress = (ProgressBar) footer
                                    .findViewById(R.id.ProgressBar02);
                            progress.setVisibility(View.GONE);

                        }
                    }
                }
                break;
        }
    }

    public int getPos() {
        return position;
    }

    /**
     * Supplies the pager that timer ticks advance; ticks do nothing until this has been called.
     */
    public void setBannerViewPager(ViewPager bannerViewPager) {
        this.bannerViewPager = bannerViewPager;
    }
}
