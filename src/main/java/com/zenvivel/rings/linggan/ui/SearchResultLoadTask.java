package com.zenvivel.rings.linggan.ui;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.rings.constant.LingGanData;

import rings.shared.app.base.data.AppState;

/** Searches the rings for the keyword the search page sent ("intentSearchKeywords"). */
class SearchResultLoadTask implements Runnable {
    private final SerachResultActivity activity;

    SearchResultLoadTask(SerachResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String keyword = activity.getIntent().getStringExtra("intentSearchKeywords");
        AppState.results = HttpReceiver.getInstance().getSearchDownloadByKey(keyword, LingGanData.playerId);
    }
}
