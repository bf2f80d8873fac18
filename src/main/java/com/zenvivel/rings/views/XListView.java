package com.zenvivel.rings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks its LoadListener for the next page when its end comes into view. The
 * footer tells whether more is loading, can be loaded, none is left or the last load failed; after
 * the last two only a tap on it loads again.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	private TextView footer;
	private LoadListener loadListener;
	private boolean loadMoreEnabled;
	private boolean loading;
	/** Items of the last load: more may come if above 0, none is left if 0, it failed if below. */
	private int lastCount = 1;
	private String refreshTime = "";

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Adds the footer; call before setAdapter. */
	public void setup() {
		footer = new TextView(getContext());
		footer.setGravity(Gravity.CENTER);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		footer.setPadding(pad, pad, pad, pad);
		footer.setOnClickListener(this);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		showFooter();
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		showFooter();
	}

	public void setLoadListener(LoadListener listener) {
		loadListener = listener;
	}

	/** The load asked for has ended. */
	public void stopRefresh() {
		loading = false;
		showFooter();
	}

	/** loadedCount items came with the last load: 0 if none is left, -1 if it failed. */
	public void updateFooter(int loadedCount) {
		lastCount = loadedCount;
		showFooter();
	}

	/** When the list was last brought up to date, shown in the footer. */
	public void setRefreshTime(String time) {
		refreshTime = time;
		showFooter();
	}

	private void showFooter() {
		if (footer == null) {
			return;
		}
		footer.setVisibility(loadMoreEnabled ? VISIBLE : GONE);
		footer.setText(loading ? "正在加载…" : lastCount > 0 ? "加载更多" : lastCount == 0 ? "没有更多了" : "加载失败，点击重试");
		if (!loading && refreshTime.length() > 0) {
			footer.append("（" + refreshTime + "更新）");
		}
	}

	private void loadMore() {
		if (!loadMoreEnabled || loading || loadListener == null) {
			return;
		}
		loading = true;
		showFooter();
		loadListener.onLoadMore();
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// only a list with items of its own can have a next page
		if (lastCount > 0 && totalItemCount > getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
