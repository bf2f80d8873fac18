/*
 * Shows a list of users whose title comes from LingGanData.isVip() in onCreate: "我的粉丝" for a VIP
 * user, "我的关注" otherwise. The adapter is attached before loadUsers starts UserOtherVipLoadRunnable
 * on a new thread. handler is built with UserOtherVipHandlerCallback, and MSG_LOADED is public so
 * code outside this class can send it. close and onDestroy both remove pending handler messages.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.core.adapter.UserListAdapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.linggan.base.BaseActivity;

import java.util.LinkedList;
import java.util.List;

public class UserOtherVipActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;

    private View backView;
    private TextView titleText;

    /**
     * Read once in onCreate; the title does not change if VIP status changes while the screen is
     * open.
     */
    boolean vip;
    List<UserInfo> users = new LinkedList<UserInfo>();

    UserListAdapter adapter = new UserListAdapter();
    private static final int MSG_NONE = 0;
    public static final int MSG_LOADED = 1;

    Handler.Callback handlerCallback = new UserOtherVipHandlerCallback(this);
    public Handler handler = new Handler(handlerCallback);

    @Override
    public void setListeners() {

        backView.setOnClickListener(this);

    }

    private void close() {
        finish();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            close();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vip = LingGanData.isVip();
        if (vip) {
            titleText.setText("我的粉丝");
        } else {
            titleText.setText("我的关注");
        }
        // The adapter is attached while still empty, before the load thread starts.
        listView.setAdapter(adapter);

        loadUsers();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_other_vip;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listview);
    }

    private void loadUsers() {
        new Thread(new UserOtherVipLoadRunnable(this)).start();

    }
}
