package com.zenvivel.rings.activity;

import android.widget.CompoundButton;

/**
 * The all-choice box's label follows its state, also when the ticks in the list change it; the
 * ticking itself follows only a tap (AllChoiceClickListener).
 */
class AllChoiceCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final DownloadManagerActivity activity;

	AllChoiceCheckedListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.allChoiceBox.setText(isChecked ? "取消全选" : "全选");
	}
}
