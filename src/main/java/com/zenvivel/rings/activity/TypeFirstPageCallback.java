package com.zenvivel.rings.activity;

import com.google.gson.Gson;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.zenvivel.rings.bean.CategoryListBean;
import com.zenvivel.rings.bean.CategorySerializableBean;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * The first page of a category ({"typeId":..,"data":[{"id","ringtoneName","url"}..]}): it replaces
 * the list shown, which is cached as fresh from now. Without it, an empty list shows the no-network
 * state.
 */
class TypeFirstPageCallback extends AjaxCallBack<String> {
	private final TypeDetailActivity activity;

	TypeFirstPageCallback(TypeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		if (!addPage(activity, json, true)) {
			onFailure(null, 0, json);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		TypeDetailActivity.finishLoading(activity, -1);
		if (activity.categoryList.data.isEmpty()) {
			activity.showState(1001);
		}
	}

	/** Puts the page in json into the activity's list (first: in its place) and caches the list. */
	static boolean addPage(TypeDetailActivity a, String json, boolean first) {
		CategoryListBean page;
		try {
			page = new Gson().fromJson(json, CategoryListBean.class);
		} catch (RuntimeException e) {
			return false;
		}
		if (page == null || page.data == null) {
			return false;
		}
		CategoryListBean list = a.categoryList;
		if (first) {
			list.typeId = page.typeId;
			list.lastTime = System.currentTimeMillis();
			list.data.clear();
		}
		list.data.addAll(page.data);
		if (!list.data.isEmpty()) {
			a.lastId = list.data.get(list.data.size() - 1).id;
		}
		cache(a, list);
		a.adapter.notifyDataSetChanged();
		TypeDetailActivity.finishLoading(a, page.data.size());
		a.showState(1003);
		return true;
	}

	/**
	 * Puts list in the cache in place of its category's entry. A list without items is not kept:
	 * TypeDetailActivity reads lastId from the last item of the entry it finds.
	 */
	private static void cache(TypeDetailActivity a, CategoryListBean list) {
		String dir = a.getFilesDir().toString();
		CategorySerializableBean cache = (CategorySerializableBean) SerializableUtils.readSerializableFile(dir, "serialize_category");
		if (cache == null) {
			cache = new CategorySerializableBean();
			cache.list = new ArrayList<CategoryListBean>();
		}
		for (int i = cache.list.size() - 1; i >= 0; i--) {
			if (cache.list.get(i).typeId == list.typeId) {
				cache.list.remove(i);
			}
		}
		if (!list.data.isEmpty()) {
			cache.list.add(list);
		}
		SerializableUtils.inputSerializableFile(cache, "serialize_category", a);
	}
}
