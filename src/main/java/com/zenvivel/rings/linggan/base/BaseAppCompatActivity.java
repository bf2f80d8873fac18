package com.zenvivel.rings.linggan.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * BaseActivity's contract for the screens that use the AppCompat widgets (app bar, toolbar).
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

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
