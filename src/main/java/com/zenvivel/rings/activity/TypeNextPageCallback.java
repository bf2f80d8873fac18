package com.zenvivel.rings.activity;

import net.tsz.afinal.http.AjaxCallBack;

/** The next page of a category: added to the list shown and to the cache. */
class TypeNextPageCallback extends AjaxCallBack<String> {
	private final TypeDetailActivity activity;

	TypeNextPageCallback(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		if (!TypeFirstPageCallback.addPage(activity, json, false)) {
			onFailure(null, 0, json);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		TypeDetailActivity.finishLoading(activity, -1);
	}
}
