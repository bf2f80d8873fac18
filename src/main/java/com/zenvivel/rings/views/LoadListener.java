package com.zenvivel.rings.views;

/** What an XListView asks its screen for. */
public interface LoadListener {
	/** Load the list again from its first page. */
	void onRefresh();

	/** The list's end was reached: load the next page. */
	void onLoadMore();
}
