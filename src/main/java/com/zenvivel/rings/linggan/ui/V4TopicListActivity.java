/*
 * Shows one topic. It reads a serialized Data object from the "topic_data" extra, puts its memo
 * and picture into a collapsing header and lists its entries through TopicAdapter in a
 * RecyclerView. The back button, the hardware back key and the toolbar home item all close the
 * page with the same exit animation. Without the extra, the header and list stay empty but the
 * back button still works.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseAppCompatActivity;
import com.zenvivel.rings.UILApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import lib.rings.linggan.app.adapter.TopicAdapter;
import com.zenvivel.i.entity.special_index.Data;

public class V4TopicListActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private RecyclerView topicList;
    private Data topic;
    private CollapsingToolbarLayout collapsingToolbar;
    ImageView backButton;

    /**
     * Pairs finish with the custom exit animation; every close path in this class goes through it
     * or repeats it.
     */
    final void exitActivity() {
        this.finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    @Override
    public void initData() {


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitActivity();
                break;
        }
    }

    @Override
    public void initViews() {
        ImageView topicHeaderImage = (ImageView) findViewById(R.id.topic_header_bg);
        topicList = (RecyclerView) findViewById(R.id.topic_list_view);
        // Fixed size tells RecyclerView that item changes do not change its own bounds, so it can
        // skip relayout of the container.
        topicList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        topicList.setLayoutManager(llm);


        this.topic = (Data) this.getIntent().getSerializableExtra("topic_data");
        // Header and list setup run only when a topic was passed.
        if (topic != null) {

            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
            // Tracks whether the app bar has fully collapsed. isShow turns true when scrollRange
            // plus offset reaches 0, and false on the next offset change away from that point.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = false;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    if (scrollRange + verticalOffset == 0) {
                        isShow = true;//展开收缩结束
                    } else if (isShow){
                        isShow = false;
                    }
                }
            });

            TextView memo = (TextView) findViewById(R.id.topic_header_memo);
            // Two full-width spaces indent the memo's first line like a paragraph.
            String txt = "　　" + topic.getMemo();
            memo.setText(txt);
            //通过图片加载器加载背景


            ImageLoader.getInstance().displayImage(topic.getPicUrl(), topicHeaderImage, UILApplication.instance.options);
            //显示列表

            TopicAdapter adapter = new TopicAdapter();
            // The adapter takes the activity as context together with the whole topic, and builds
            // its rows from that topic.
            adapter.setData(this, this.topic);
            topicList.setAdapter(adapter);
        }
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitActivity();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not finish the
        // activity a second time without the animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            overridePendingTransition(R.anim.out1, R.anim.out2);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v4_topic_list;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
