/*
 * Username-and-password login screen: initData binds back, login and three link listeners and
 * stores the two input fields, and setStatusBarMode reads those fields and starts a background
 * login with them.
 */
package com.zenvivel.rings.linggan.ui;

import android.view.View;
import android.widget.EditText;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;

public class LoginVipActivity extends BaseActivity {
    private View topBarView;
    private View registerView;
    private EditText nameEdit;
    private EditText passwordEdit;

    @Override
    public void initData() {
        findViewById(R.id.back).setOnClickListener(new VipBackClickListener(this));
        findViewById(R.id.login).setOnClickListener(new VipLoginClickListener(this));
        // The inputs are looked up here, because initViews is empty; setStatusBarMode therefore
        // depends on initData having run.
        nameEdit=(EditText)findViewById(R.id.name);
        passwordEdit=(EditText)findViewById(R.id.password);
        findViewById(R.id.tvgo1).setOnClickListener(new VipGo1ClickListener(this));
        findViewById(R.id.tvgo2).setOnClickListener(new VipGo2ClickListener(this));
        findViewById(R.id.tvgo3).setOnClickListener(new VipGo3ClickListener(this));
    }
    public void setStatusBarMode()
    {
        String name=nameEdit.getText().toString();
        String pw=passwordEdit.getText().toString();
        // If either field is empty, the method returns silently, with no thread and no toast.
        if (name.length()==0 || pw.length()==0)
        {
            return;
        }
        new Thread(new VipLoginRunnable(this, name, pw)).start();



    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_login_vip;
    }

    @Override
    public void initViews() {

    }
}
