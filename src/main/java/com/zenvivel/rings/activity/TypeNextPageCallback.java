package com.zenvivel.rings.activity;

import net.tsz.afinal.http.AjaxCallBack;

/** The next page of a category: added to the list shown and to the cache. */
class TypeNextPageCallback extends AjaxCallBack<String> {
	private final TypeDetailActivity activity;
	/** The list's last ring when this page was asked for: the page follows it. */
	private final int after;

	TypeNextPageCallback(TypeDetailActivity activity) {
		this.activity = activity;
		after = activity.lastId;
	}

	@Override
	public void onSuccess(String json) {
		if (activity.lastId != after) {
			// a first page came meanwhile and replaced the list: this page doesn't follow it
			TypeDetailActivity.finishLoading(activity, 1);
		} else if (!TypeFirstPageCallback.addPage(activity, json, false)) {
			onFailure(null, 0, json);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		TypeDetailActivity.finishLoading(activity, -1);
	}
}
