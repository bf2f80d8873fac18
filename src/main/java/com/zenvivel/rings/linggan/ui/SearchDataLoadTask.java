package com.zenvivel.rings.linggan.ui;

import android.view.ViewGroup;

import com.zenvivel.rings.R;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.common.model.bean.hot.HotWordItem;
import app.core.common.model.bean.hot.HotWordsResult;

/**
 * Reads the search page's data from the server (the flagged hot keywords, the hot words and the
 * popular people), then builds the keyword rows on the UI thread.
 */
class SearchDataLoadTask implements Runnable {
    private final SearchActivity activity;

    SearchDataLoadTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject reply = ServerCalls.post("search/hot", new JSONUtil());
        if (!ServerCalls.ok(reply)) {
            return;
        }
        JSONObject d = reply.optJSONObject("d");
        final List<JSONObject> keywords = new ArrayList<JSONObject>();
        JSONArray flagged = d.optJSONArray("a");
        for (int i = 0; flagged != null && i < flagged.length(); i++) {
            keywords.add(flagged.optJSONObject(i));
        }
        final HotWordsResult words = new HotWordsResult();
        words.setStatus(1);
        JSONArray hot = d.optJSONArray("b");
        for (int i = 0; hot != null && i < hot.length(); i++) {
            words.getItems().add(new HotWordItem(hot.optString(i)));
        }
        final List<UserInfo> people = new ArrayList<UserInfo>();
        JSONArray users = d.optJSONArray("c");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            UserInfo user = new UserInfo();
            user.setUserId(u.optString("a"));
            user.setNickname(u.optString("b"));
            user.setHeadImg(u.optString("c"));
            people.add(user);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hotKeywords = keywords;
                activity.hotWords = words;
                LingGanData.personData.clear();
                LingGanData.personData.addAll(people);
                activity.mPersonList.getAdapter().notifyDataSetChanged();
                ((ViewGroup) activity.findViewById(R.id.recommand_word_area)).removeAllViews();
                ((ViewGroup) activity.findViewById(R.id.hot_word_area)).removeAllViews();
                activity.setStatusBarMode();
            }
        });
    }
}
