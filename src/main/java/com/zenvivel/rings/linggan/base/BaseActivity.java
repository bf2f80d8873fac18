package com.zenvivel.rings.linggan.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the linggan screens: onCreate sets the layout that getLayoutId names (none for 0), then
 * runs the hooks in this order, so every view is bound when super.onCreate returns.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        findViews();
        initViews();
        setListeners();
        initListeners();
        initData();
    }

    public abstract int getLayoutId();

    public void findViews() {
    }

    public void initViews() {
    }

    public void setListeners() {
    }

    public void initListeners() {
    }

    public void initData() {
    }
}
