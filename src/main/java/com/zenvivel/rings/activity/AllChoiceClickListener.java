package com.zenvivel.rings.activity;

import android.view.View;

/** A tap on the all-choice box ticks all rings, or none. */
class AllChoiceClickListener implements View.OnClickListener {
	private final DownloadManagerActivity activity;

	AllChoiceClickListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.adapter.setAllSelected(activity.allChoiceBox.isChecked());
	}
}
