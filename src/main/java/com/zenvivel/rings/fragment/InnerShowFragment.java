/*
 * Builds the pages of the "show" section, chosen by setPos: page 0 is a list filled by ShowAdapter
 * that pages in more items, page 1 is a DIY screen whose two buttons open the camera screen or the
 * local upload screen, and any other position returns no view. Paging follows the index tabs: when
 * the list is left idle at the bottom with a connection, a new thread calls
 * LingGanData.loadShowMoreData and posts a message code to a Handler. The handler then either
 * refreshes the adapter or removes the footer with a toast. The loader locks on
 * InnerRecommandFragment.class, so show loads and index loads run one at a time.
 */
package com.zenvivel.rings.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvivel.rings.AppCamera;
import com.zenvivel.rings.AppUploadFromLocal;
import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.adapter.ShowAdapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.TableGroup;
import com.zenvivel.rings.util.NetConnectUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InnerShowFragment extends Fragment implements View.OnClickListener,
        AbsListView.OnScrollListener {

    /**
     * Chooses the page in onCreateView and is also the index the scroll handler looks up in
     * indexTableGroupList.
     */
    private int position;
    /**
     * Created only for page 0; the update message calls it, so updates are only expected on that
     * page.
     */
    private ShowAdapter showAdapter;
    private ListView showListView;

    /**
     * True while a load thread runs, so further idle-at-bottom events don't start a second load.
     */
    private boolean loadLock = false;

    private static final int FLAG_UPDATE_DATA = 1;
    private static final int FLAG_NO_MORE_DATA = 2;
    /**
     * Only inflated for page 0; the null check in the callback covers the other pages.
     */
    private View footer;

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

    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // New items only need the adapter to redraw, because ShowAdapter reads them from the
            // shared data.
            if (msg.what == FLAG_UPDATE_DATA) {
                Log.d("bobowa", "刷新");
                showAdapter.notifyDataSetChanged();
            }
            if (msg.what == FLAG_NO_MORE_DATA) {
                Toast.makeText(UILApplication.instance,
                        UILApplication.instance.getResources().getText(R.string.toast_no_more_data),
                        Toast.LENGTH_SHORT).show();
                if (footer != null)
                    showListView.removeFooterView(footer);
            }
            return false;
        }
    };

    private Handler handler = new Handler(callback);

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // Setting the position after onCreateView has no effect on a view that is already built.
        switch (position) {
            case 0:// 晒铃声
                view = inflater.inflate(R.layout.show_content, container, false);
                showListView = (ListView) view
                        .findViewById(R.id.show_listview);
                showAdapter = new ShowAdapter();
                showAdapter.setParameter(this);
                footer = inflater.inflate(R.layout.footer_more, null);
                showListView.addFooterView(footer);
                showListView.setAdapter(showAdapter);
                showListView.setOnScrollListener(this);
                break;
            case 1:// DIY
                view = inflater.inflate(R.layout.diy_content, container, false);
                ImageView iv = (ImageView) view.findViewById(R.id.diy_bg);
                // The background is loaded through the image loader's drawable scheme using the
                // application's display options.
                ImageLoader.getInstance().displayImage(
                        "drawable://2130837773", iv,
                        UILApplication.instance.options);
                // Both buttons send their clicks to this fragment's onClick, which tells them
                // apart by view id.
                view.findViewById(R.id.photo_self).setOnClickListener(this);
                view.findViewById(R.id.local).setOnClickListener(this);
                break;

            default:
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        // Each known button opens its screen with the same slide-in transition, and any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.photo_self:
                i = new Intent(getActivity(), AppCamera.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;
            case R.id.local:
                i = new Intent(getActivity(), AppUploadFromLocal.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;

            default:
                break;
        }
    }

    /**
     * Has to be set before onCreateView, because it picks which layout gets built.
     */
    public void setPos(int i) {
        position = i;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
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
                    // The gate needs a non-null entry in indexTableGroupList at this fragment's
                    // position and no load already running.
                    if (tg != null && !loadLock) {
                        Log.d("bobowa", "/getServer();" + tg.getId());

                        boolean connected = new NetConnectUtil()
                                .isMobileConnected(UILApplication.instance);
                        if (connected) {
                            // Wi-Fi or mobile connectivity is checked before starting a load.
                            loadDataRunnable();
                        } else {
                            // Unlike the index tabs, the footer text and spinner are left
                            // unchanged when there is no connection.
                            Toast.makeText(UILApplication.instance,
                                    getResources().getString(R.string.toast_no_net),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs the fetch off the UI thread; a positive count sends FLAG_UPDATE_DATA, and zero or less
     * sends FLAG_NO_MORE_DATA.
     */
    private void loadDataRunnable() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 和服务器通信，拉数据
                synchronized (InnerRecommandFragment.class) {
                    loadLock = true;
                    int size = LingGanData.loadShowMoreData();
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
}
