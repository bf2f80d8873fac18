package com.zenvivel.rings.activity;

import android.view.View;

class TypeBackClickListener implements View.OnClickListener {
	private final TypeDetailActivity activity;

	TypeBackClickListener(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitActivity();
	}
}
