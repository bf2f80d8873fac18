package com.zenvivel.rings.activity;

import android.view.View;

/** A tap on the no-network text tries the first page again. */
class NoNetClickListener implements View.OnClickListener {
	private final TypeDetailActivity activity;

	NoNetClickListener(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showState(1002);
		activity.loadFirstPage();
	}
}
