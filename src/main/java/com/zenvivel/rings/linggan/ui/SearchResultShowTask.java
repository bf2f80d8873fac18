package com.zenvivel.rings.linggan.ui;

import com.zenvivel.i.entity.search_download.SearchDownLoadResult;

import com.zenvivel.rings.adapter.SearchResultAdapter;
import rings.shared.app.base.data.AppState;

/** Waits (every 200 ms) for the search results, then lists them and hides the waiting view. */
class SearchResultShowTask implements Runnable {
    private final SerachResultActivity activity;

    SearchResultShowTask(SerachResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchDownLoadResult results = (SearchDownLoadResult) AppState.results;
        if (results == null) {
            activity.handler.postDelayed(this, 200);
            return;
        }
        activity.resultAdapter = new SearchResultAdapter();
        if (results.getResult() == 1 && results.getData() != null) {
            activity.resultAdapter.setParameter(activity, results);
        }
        activity.resultList.setAdapter(activity.resultAdapter);
        activity.handler.sendEmptyMessage(0);
    }
}
