/*
 * Search screen with a keyword box, two grids of keyword buttons (two per row), a topic pager and
 * a horizontal person list. onCreate starts a background SearchDataLoadTask, and setStatusBarMode
 * fills rows from hotKeywords into recommendArea, capped at maxRows rows, and from hotWords into
 * hotWordArea. There are three ways to search: the IME search key, the search area, or a tapped
 * keyword. Each one sends a TYPE_READY message to handler, whose callback clears the box and opens
 * SerachResultActivity with the keyword under "intentSearchKeywords". Tapping change_keywords
 * shuffles hotKeywords and rebuilds both grids.
 */
package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.util.StrUtil;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.linggan.util.KeywordUtils;
import com.zenvivel.rings.util.NetworkUtil;

import app.core.common.logic.adapter.PersonAdapter;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.i.entity.special_index.SpecialIndexResult;
import app.core.common.model.bean.hot.HotWordItem;
import app.core.common.model.bean.hot.HotWordsResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面，热点词和输入
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for handler: TYPE_NONE is ignored, and TYPE_READY carries the keyword String
     * in obj and opens the result screen.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_READY = 1;

    EditText mKeywordsInput;

    /**
     * Clear button. afterTextChanged shows it only while the trimmed input is non-empty, and the
     * search_clear click hides it again.
     */
    View mClearView;

    /**
     * 记录返回值
     */
    protected HotWordsResult hotWords;

    /**
     * 人像列表
     */
    RecyclerView mPersonList;
    /**
     * Adapter over LingGanData.personData, created once in onCreate.
     */
    private PersonAdapter mPersonAdapter;
    /**
     * 焦点图的viewpage
     */
    ViewPager mTopicPager;
    private FragmentStatePagerAdapter mPagerAdapter;
    /**
     * Banner item count from LingGanData.bannerResult. It is set in onCreate only when that result
     * and its data are non-null, and otherwise stays 0.
     */
    int topicCount;

    /**
     * 登录的容器
     */
    View mLoginView;
    private View mLoginButton;

    /**
     * 登录背景图
     */
    private ImageView mLoginBackground;

    /**
     * setStatusBarMode appends v4_hot_line rows to these containers: hotKeywords rows go to
     * recommendArea and hotWords rows go to hotWordArea. Only the change_keywords click clears
     * them.
     */
    private LinearLayout hotWordArea;
    private LinearLayout recommendArea;
    private LayoutInflater inflater;

    /**
     * Caps rows in recommendArea only, so three rows show at most six hotKeywords entries.
     * hotWordArea has no cap.
     */
    private final int maxRows = 3;

    /**
     * Keyword objects in display order. Each needs a string "b" (the text) and an int "c" (the
     * badge type), or a JSONException stops row building. change_keywords shuffles the list in
     * place.
     */
    List<JSONObject> hotKeywords = new ArrayList<>();

    /**
     * overridePendingTransition has to follow finish() directly so the out1/out2 exit animation
     * replaces the default one.
     */
    private void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    /**
     * 启动工作线程
     */
    private void startLoading() {
        // Runs SearchDataLoadTask on a new plain thread that receives this activity.
        new Thread(new SearchDataLoadTask(this)).start();
    }

    /**
     * Binds the login overlay; login_close hides it and showLogin shows it again.
     */
    private void initLoginViews() {
        mLoginBackground = (ImageView) findViewById(R.id.login_bg);
        ImageLoader.getInstance().displayImage("drawable://2131231133", mLoginBackground, UILApplication.getInstance().options);
        mLoginView = findViewById(R.id.login_view);
        mLoginButton = findViewById(R.id.btn_login);

        findViewById(R.id.login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginView.setVisibility(View.GONE);
            }
        });
        // 空的点击事件，避免实质引起上层事件
        mLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

    }

    /**
     * Runs on the thread that built handler, which is the main thread during activity
     * construction, so it may touch views. Returning false also lets Handler.handleMessage run,
     * and that method is not overridden here.
     */
    private Handler.Callback callback = new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_NONE:
                    break;
                case TYPE_READY:
                    // The box is emptied before leaving, so coming back to this screen shows an
                    // empty input.
                    mKeywordsInput.setText("");

                    String keywords = (String) msg.obj;
                    Intent intent = new Intent(SearchActivity.this, SerachResultActivity.class);
                    intent.putExtra("intentSearchKeywords", keywords);
                    startActivity(intent);

                    break;

            }
            return false;
        }
    };
    /**
     * No Looper is passed, so the handler binds to the constructing thread's looper. onDestroy
     * drops its pending and delayed messages.
     */
    Handler handler = new Handler(callback);

    /**
     * Posted from onCreate, so it runs on a later main-loop pass. It renders rows only if
     * hotKeywords already has entries at that moment; an empty list means this call draws nothing.
     */
    Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            if (hotKeywords != null && hotKeywords.size() > 0) {
                setStatusBarMode();
            }
        }
    };

    @Override
    public void initData() {
        // Each of these controls routes to onClick, which dispatches on view id. setStatusBarMode
        // wires left_bg and right_bg later, per row.
        mClearView.setOnClickListener(this);
        mKeywordsInput.setOnClickListener(this);
        findViewById(R.id.search_area).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.change_keywords).setOnClickListener(this);

        mKeywordsInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Concatenation turns the Editable into a String; the text is not trimmed
                        // here.
                        String keywords = mKeywordsInput.getText() + "";
                        // Empty input is checked before connectivity, so a blank search shows only
                        // the keywords tip.
                        if (!StrUtil.isNotEmpty(keywords)) {
                            Toast.makeText(SearchActivity.this, R.string.no_keywords_tips,
                                    Toast.LENGTH_LONG).show();
                            return false;
                        }
                        if (!new NetworkUtil().isConnected(SearchActivity.this)) {
                            Toast.makeText(SearchActivity.this, R.string.no_connected_tips,
                                    Toast.LENGTH_LONG).show();
                            return false;
                        }
                        // Sent without delay, unlike keyword taps. Every branch returns false, so
                        // the IME keeps its default handling of the action.
                        Message message = new Message();
                        message.what = TYPE_READY;
                        message.obj = keywords;
                        handler.sendMessage(message);
                        break;
                }
                return false;
            }
        });

        mKeywordsInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, whitespace-only input such as three spaces keeps the clear
                // button invisible.
                String keyword = s.toString().trim();
                if (keyword != null && !keyword.equals("")) {
                    mClearView.setVisibility(View.VISIBLE);

                } else {
                    mClearView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Builds keyword rows into recommendArea and hotWordArea. It only adds rows and never removes
     * any, so a rebuild must clear both areas first, as change_keywords does. Returns early if
     * either area is not bound yet.
     */
    protected void setStatusBarMode() {
        if (hotWordArea == null || recommendArea == null) {
            return;
        }

        try {
            // Rows = min(size / 2, maxRows). With 7 keywords, 7 / 2 = 3 rows showing entries 0 to
            // 5. With 9, 4 is capped to 3. With 1, 0 rows, so nothing is shown.
            int rowcount = hotKeywords.size() / 2 <= maxRows ? hotKeywords.size() / 2 : maxRows;
            for (int i = 0; i < rowcount; i++) {
                // Each row is a fresh v4_hot_line with a left and a right slot. Entry 2i goes left
                // and entry 2i + 1 goes right, so row 1 shows entries 2 and 3.
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.v4_hot_line, null);
                if (2 * i < hotKeywords.size()) {
                    JSONObject object1 = hotKeywords.get(i * 2);
                    TextView tv = (TextView) layout.findViewById(R.id.left_text);
                    String keywords = object1.getString("b");
                    tv.setText(keywords);
                    // onClick reads child 0 of this view as the keyword TextView (the row layout is
                    // shared with the home's search tab), so v4_hot_line keeps that child first.
                    layout.findViewById(R.id.left_bg).setOnClickListener(this);
                    TextView flagTextView = (TextView) layout.findViewById(R.id.left_flag_tv);
                    View flagView = layout.findViewById(R.id.left_flag_view);
                    // Badge types: 1 shows 热 and 3 shows 精, both on search_text_hot; 2 shows 新 on
                    // search_text_new. Any other value leaves the badge as inflated.
                    int iconType = object1.getInt("c");
                    if (iconType == 1) {
                        flagTextView.setText("热");
                        flagView.setBackground(getResources().getDrawable(R.drawable.search_text_hot));
                    }
                    if (iconType == 2) {
                        flagTextView.setText("新");
                        flagView.setBackground(getResources().getDrawable(R.drawable.search_text_new));
                    }
                    if (iconType == 3) {
                        flagTextView.setText("精");
                        flagView.setBackground(getResources().getDrawable(R.drawable.search_text_hot));
                    }
                }
                // Mirrors the left slot with the right_* ids for entry 2i + 1.
                if (2 * i + 1 < hotKeywords.size()) {
                    JSONObject object2 = hotKeywords.get(i * 2 + 1);
                    TextView tv = (TextView) layout.findViewById(R.id.right_text);
                    String keywords = object2.getString("b");
                    tv.setText(keywords);
                    layout.findViewById(R.id.right_bg).setOnClickListener(this);
                    TextView flagTextView = (TextView) layout.findViewById(R.id.right_flag_tv);
                    View flagView = layout.findViewById(R.id.right_flag_view);
                    int iconType = object2.getInt("c");
                    if (iconType == 1) {
                        flagTextView.setText("热");
                        flagView.setBackground(getResources().getDrawable(R.drawable.search_text_hot));
                    }
                    if (iconType == 2) {
                        flagTextView.setText("新");
                        flagView.setBackground(getResources().getDrawable(R.drawable.search_text_new));
                    }
                    if (iconType == 3) {
                        flagTextView.setText("精");
                        flagView.setBackground(getResources().getDrawable(R.drawable.search_text_hot));
                    }
                }
                // A JSONException in the current row jumps to the catch before this line, so rows
                // added earlier stay and later rows are not built.
                recommendArea.addView(layout);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The second grid appears only for a result with status 1 and at least one item. This part
        // still runs after a JSONException above.
        if (hotWords != null && hotWords.getStatus() == 1 && hotWords.getItems() != null && hotWords.getItems().size() > 0) {
            // Row count here has no maxRows cap: 10 items give 5 rows, and 5 items give 2 rows
            // with the fifth item not shown.
            int punBlishCount = hotWords.getItems().size() / 2;

            for (int i = 0; i < punBlishCount; i++) {
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.v4_hot_line, null);

                if (2 * i < hotWords.getItems().size()) {
                    // Items are cast to HotWordItem, so the list must hold only that type.
                    HotWordItem hotWordItem = (HotWordItem) hotWords.getItems().get(2 * i);
                    TextView tv = (TextView) layout.findViewById(R.id.left_text);
                    String keywords = hotWordItem.getKeyword();
                    tv.setText(keywords);
                    layout.findViewById(R.id.left_bg).setOnClickListener(this);
                }
                if (2 * i + 1 < hotWords.getItems().size()) {
                    HotWordItem hotWordItem = (HotWordItem) hotWords.getItems().get(2 * i + 1);
                    TextView tv = (TextView) layout.findViewById(R.id.right_text);
                    String keywords = hotWordItem.getKeyword();
                    tv.setText(keywords);
                    layout.findViewById(R.id.right_bg).setOnClickListener(this);
                }
                hotWordArea.addView(layout);
            }
        }
    }

    /**
     * Needs initLoginViews to have bound mLoginView; reverses the login_close click.
     */
    public void showLogin() {
        mLoginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Keyword slots in both grids share the left_bg and right_bg ids, so a tap is handled the
        // same way whichever grid the row came from.
        switch (v.getId()) {
            case R.id.left_bg: {
                RelativeLayout viewGroup = ((RelativeLayout) v);
                // Child 0 of the tapped slot is read as the keyword text.
                TextView textView = (TextView) viewGroup.getChildAt(0);

                mKeywordsInput.setText(textView.getText());
                Message message = new Message();
                message.what = TYPE_READY;
                message.obj = textView.getText().toString();
                // For 500 ms the tapped keyword stays in the box. The callback then clears it and
                // opens the results, and onDestroy drops the message if the screen closes first.
                handler.sendMessageDelayed(message, 500);
            }
            break;
            case R.id.right_bg: {
                RelativeLayout viewGroup = ((RelativeLayout) v);
                TextView textView = (TextView) viewGroup.getChildAt(0);

                mKeywordsInput.setText(textView.getText());
                Message message = new Message();
                message.what = TYPE_READY;
                message.obj = textView.getText().toString();
                handler.sendMessageDelayed(message, 500);
            }
            break;
            case R.id.search_clear: {
                mKeywordsInput.setText("");
                mClearView.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.search_area: {

                String keywords = mKeywordsInput.getText().toString();
                if (!StrUtil.isNotEmpty(keywords)) {
                    Toast.makeText(this, R.string.no_keywords_tips, Toast.LENGTH_LONG).show();
                    return;
                }
                if (!new NetworkUtil().isConnected(this)) {
                    Toast.makeText(this, R.string.no_connected_tips, Toast.LENGTH_LONG).show();
                    return;
                }
                // Analytics event "1002" carrying the typed keyword. Of the three search paths,
                // only this one sends it.
                HashMap<String, String> map = new HashMap<>();
                map.put("搜索大家在搜内容", keywords);
                UILApplication.instance.onEvent("1002", map);
                Message message = new Message();
                message.what = TYPE_READY;
                message.obj = keywords;
                handler.sendMessage(message);
            }
            break;
            case R.id.back: {
                closeWithAnimation();
            }
            break;
            case R.id.change_keywords: {


                // Only hotKeywords is reshuffled; hotWords rows are rebuilt in their existing
                // order.
                Collections.shuffle(hotKeywords);

                // Both areas are emptied first because setStatusBarMode appends rows, and would
                // otherwise show every row twice.
                recommendArea.removeAllViews();
                hotWordArea.removeAllViews();

                setStatusBarMode();
            }
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startLoading();

        // inflater must be set before loadRunnable can run, since setStatusBarMode inflates rows
        // with it.
        inflater = LayoutInflater.from(this);


        // Queued behind onCreate on the main looper, so the keyword rows are drawn only after the
        // setup below finishes.
        handler.post(loadRunnable);

        getIntent().getStringExtra("intentSearchKeywords");

        // 绑定焦点图列表到列表

        SpecialIndexResult xa = LingGanData.bannerResult;
        // The topic pager is configured only when banner data exists; otherwise it has no adapter
        // and topicCount stays 0.
        if (null != xa && null != xa.getData()) {

            topicCount = LingGanData.bannerResult.getData().size();

            mPagerAdapter = new TopicPagerAdapter(this, getSupportFragmentManager());

            // Keeps two pages alive on each side of the current one, with a 20 px margin between
            // pages.
            mTopicPager.setOffscreenPageLimit(2);
            mTopicPager.setPageMargin(20);
            mTopicPager.setPageTransformer(true, new ZoomPageTransformer());
            mTopicPager.addOnPageChangeListener(new TopicPageChangeListener(this));

            mTopicPager.setAdapter(mPagerAdapter);
            // Opens on index 1 instead of the first page, without animation.
            mTopicPager.setCurrentItem(1, false);
        }

        // mPersonList and mTopicPager must already be bound by initViews when this runs, or these
        // calls fail.
        mPersonList.setItemAnimator(new DefaultItemAnimator());
        mPersonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPersonAdapter = new PersonAdapter(this, LingGanData.personData);
        mPersonList.setAdapter(mPersonAdapter);
        // 初始化登录
        initLoginViews();
    }

    @Override
    protected void onDestroy() {
        // Drops pending TYPE_READY messages, including a delayed keyword tap, and loadRunnable, so
        // no result screen opens after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so only closeWithAnimation runs. Other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return false;
    }

    @Override
    public void initViews() {
        mClearView = findViewById(R.id.search_clear);
        mKeywordsInput = (EditText) findViewById(R.id.search_keywords);
        hotWordArea = (LinearLayout) findViewById(R.id.hot_word_area);
        recommendArea = (LinearLayout) findViewById(R.id.recommand_word_area);
        mPersonList = (RecyclerView) findViewById(R.id.person_recyclerview);
        mTopicPager = (ViewPager) findViewById(R.id.topicviewpage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_search;
    }

    /**
     * Fades and shrinks the topic pager's side pages. Alpha falls linearly from 1 at the centre to
     * MIN_ALPHA at one page away, and scale is 1 - |position| with MIN_SCALE as the floor.
     */
    public class ZoomPageTransformer implements ViewPager.PageTransformer {
        // 透明比因子
        private static final float MIN_ALPHA = 0.5f;
        // 缩放比例因子
        private static final float MIN_SCALE = 0.90f;

        @Override
        public void transformPage(View page, float position) {

            if (position < -1 || position > 1) { // [-Infinity,-1) ||
                // (1,+Infinity]

                page.setAlpha(MIN_ALPHA);
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            } else if (position <= 0) { // [-1,0]
                // Example: position -0.5 gives 0.5 + 0.5 * 0.5 = 0.75 alpha, and position 0 gives
                // full alpha 1.
                page.setAlpha(MIN_ALPHA + (((position + 1) * (1 - MIN_ALPHA)) / 1));
            } else { // (0,1]
                page.setAlpha(MIN_ALPHA + (((1 - position) * (1 - MIN_ALPHA)) / 1));
            }

            // Scale the page down (between MIN_SCALE and 1)
            if (position < 0) { // [-1，0]
                // Scale hits the floor quickly: -0.05 gives 0.95, but anything past -0.1 becomes
                // 0.9. Pages beyond -1 also pass through here and get 0.9 again, matching the
                // first block.
                float scale = (1 + position) < MIN_SCALE ? MIN_SCALE : (1 + position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else { // (0，1]
                // Position 0 lands here and gets scale 1, while 0.5 gives 0.5, which is raised to
                // 0.9.
                float scale = (1 - position) < MIN_SCALE ? MIN_SCALE : (1 - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }

    }
}
