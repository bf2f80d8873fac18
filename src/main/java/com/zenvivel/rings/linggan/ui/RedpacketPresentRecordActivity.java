/*
 * Screen that lists records. onCreate creates an empty LinkedList and a RecordAdapter, then starts
 * RecordLoadTask on a new thread, while initViews finds the back row and the ListView. Back
 * finishes with the slide-out animation. The handler queue is cleared on exit and in onDestroy, so
 * no message posted for the load reaches a finished screen.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;

import lib.shared.core.module.adapter.RecordAdapter;

import java.util.LinkedList;
import java.util.List;

public class RedpacketPresentRecordActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout backLayout;
    ListView recordList;
    RecordAdapter adapter;
    List records;

    /**
     * Declared before handler so the Handler is built with a non-null callback.
     */
    Handler.Callback messageCallback = new RecordHandlerCallback(this);

    Handler handler = new Handler(messageCallback);

    @Override
    public int getLayoutId() {
        return R.layout.app_redpacket_present_record;
    }

    @Override
    public void initViews() {
        backLayout = (RelativeLayout) this.findViewById(R.id.back);
        recordList = (ListView) this.findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        records = new LinkedList<>();
        adapter = new RecordAdapter();
        new Thread(new RecordLoadTask(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    private void exitActivity() {
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            exitActivity();
            break;

        default:
            break;
        }
    }
}
