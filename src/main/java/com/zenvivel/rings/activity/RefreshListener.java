package com.zenvivel.rings.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull-to-refresh loads the first page again. */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final TypeDetailActivity activity;

	RefreshListener(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadFirstPage();
	}
}
