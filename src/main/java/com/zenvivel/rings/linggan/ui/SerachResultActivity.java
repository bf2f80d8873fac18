/*
 * Search result screen. onCreate adds a rank_header above the result list, calls
 * ResultUtils.prepare on AppState.results, then starts SearchResultLoadTask on a new thread via
 * setStatusBarMode and posts SearchResultShowTask to the main handler. A TYPE_NONE message hides
 * the searching indicator. Leaving via the back key or the back bar clears pending messages and
 * closes with the out1/out2 animation.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;

import rings.shared.app.base.data.AppState;
import app.core.common.logic.util.ResultUtils;
import com.zenvivel.rings.adapter.SearchResultAdapter;

public class SerachResultActivity extends BaseActivity implements View.OnClickListener {

    private static final int TYPE_NONE = 0;

    ListView resultList;

    View searchingView;

    protected SearchResultAdapter resultAdapter;

    /**
     * Runs on the main thread. TYPE_NONE hides searchingView, so initSearchingView must run before
     * such a message arrives.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_NONE:
                    searchingView.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    };

    Handler handler = new Handler(callback);

    /**
     * Built during field initialization with this activity, then posted once from onCreate.
     */
    Runnable loadRunnable = new SearchResultShowTask(this);

    /**
     * Pending messages are removed before finish, so a late TYPE_NONE or the show task does not
     * run on a closing screen.
     */
    private void finishWithAnimation() {
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    @Override
    public void initData() {
        findViewById(R.id.serachcolumnbackbg).setOnClickListener(this);
    }

    private void initSearchingView() {
        searchingView = findViewById(R.id.searchingwait);
    }

    /**
     * Starts SearchResultLoadTask on a new thread; onCreate calls it once.
     */
    public void setStatusBarMode() {
        new Thread(new SearchResultLoadTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serachcolumnbackbg: {
                finishWithAnimation();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSearchingView();

        View header = LayoutInflater.from(this).inflate(R.layout.rank_header, null);
        // resultList must already be bound by initViews. On older Android versions, ListView
        // requires headers to be added before setAdapter.
        resultList.addHeaderView(header);

        // The last search's results go before the new search starts, so none can be dropped.
        ResultUtils.prepare(AppState.results);

        setStatusBarMode();

        handler.post(loadRunnable);

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with the exit animation, yet the method returns false for every key.
            finishWithAnimation();
        }
        return false;
    }

    @Override
    public void initViews() {
        resultList = (ListView) findViewById(R.id.serachcolumnlisview);
        resultList.setItemsCanFocus(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_search_result;
    }

}
