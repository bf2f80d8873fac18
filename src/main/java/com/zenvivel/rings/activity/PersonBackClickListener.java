package com.zenvivel.rings.activity;

import android.view.View;

class PersonBackClickListener implements View.OnClickListener {
	private final PersonActivity activity;

	PersonBackClickListener(PersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
