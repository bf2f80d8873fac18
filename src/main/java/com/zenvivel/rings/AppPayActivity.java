/*
 * Hosts the purchase screen: a tabbed ViewPager of pay item lists, plus overlay layouts for
 * choosing a payment method, a buying indicator, a success notice and a register prompt. onCreate
 * initialises MusicData, opens the tab given by "pos" and starts background threads that load item
 * data. The current choice is kept in selectedId and selectedType. The wx_pay button sends that
 * choice through payMessageHandler, while the alipay button calls startPay on a worker thread. Pay
 * results arrive through onPaySuccess and onPayFail, which post MSG_CLOSE or MSG_GOLD_DONE, and
 * updatePayResult shows the amount granted and resets the selection.
 */
package com.zenvivel.rings;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.zenvivel.rings.data.MusicData;
import com.zenvivel.rings.model.PayItem;
import com.zenvivel.rings.pay.PayCallback;
import com.zenvivel.rings.pay.PayListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPayActivity extends FragmentActivity implements View.OnClickListener, MusicData.PayResultListener {
    private static final int PAY_DEFAULT_TYPE = 1;
    private ViewPager viewPager;
    private android.support.v4.app.FragmentStatePagerAdapter pagerAdapter;

    PagerSlidingTabStrip tabStrip;
    PayListener payListener;
    PayCallback payCallback;

    private RelativeLayout payOkFinishView;

    private TextView payGetTimeOkText;
    RelativeLayout buyingLayout;
    private RelativeLayout registerLayout;
    private View payChooseLayout;

    /**
     * This selection state is public so other code can set it. updatePayResult resets selectedId
     * and selectedType to -1 after a matching item is shown.
     */
    public boolean paymentPending;
    public int selectedId;
    public int selectedType;

    private int initialPos = 0;

    /**
     * Message codes for the handlers. MSG_PAY_WX carries selectedId in arg1 and selectedType in
     * arg2, MSG_CLOSE follows onPaySuccess and MSG_GOLD_DONE follows onPayFail.
     */
    final int MSG_INIT = 0;
    final int MSG_PAY_START = 1;
    public final int MSG_PAY_WX = 2;
    final int MSG_PAY_ALI = 3;
    final int MSG_PAY_OTHER = 4;
    final int MSG_CLOSE = 5;
    final int MSG_GOLD_DONE = 6;
    final int MSG_SEVEN = 7;
    final int MSG_EIGHT = 8;

    /**
     * Kinds compared with selectedType in updatePayResult; onPaySuccess compares against the same
     * values 1, 2 and 3 as literals.
     */
    public final int TYPE_TIME = 1;
    public final int TYPE_GOLD = 2;
    public final int TYPE_OTHER = 3;

    @SuppressLint("HandlerLeak")
    Handler payStateHandler = new PayStateHandler(this);

    private Handler.Callback payHandlerCallback = new PayMessageCallback(this);

    /**
     * Runs PayMessageCallback for the messages sent from onClick, onPaySuccess and onPayFail.
     * Being created during field setup, it is bound to the looper of the thread that constructs
     * the activity.
     */
    public Handler payMessageHandler = new Handler(payHandlerCallback);

    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new PayRefreshHandler(this);

    /**
     * These lists stay null until loadPayData replaces them with empty LinkedLists, and they are
     * exposed through the three getters below.
     */
    List<PayItem> timeItems = null;
    List<PayItem> goldItems = null;
    List<PayItem> otherItems = null;

    /**
     * Values of the "register" extra. A missing extra counts as hide, and any other value leaves
     * the layout's own visibility unchanged.
     */
    private int REGISTER_SHOW = 2;
    private int REGISTER_HIDE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.app_pay);

        MusicData.init(this);

        payChooseLayout = findViewById(R.id.pay_choose);
        payChooseLayout.setOnClickListener(this);

        payChooseLayout.findViewById(R.id.alipay).setOnClickListener(this);
        payChooseLayout.findViewById(R.id.wx_pay).setOnClickListener(this);
        payChooseLayout.findViewById(R.id.cancel).setOnClickListener(this);

        // When the caller gives no "pos", the opening tab falls back to MusicData.payTabIndex,
        // which is read after MusicData.init has run.
        initialPos = this.getIntent().getIntExtra("pos", MusicData.payTabIndex);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The adapter must exist before initTabs, which sets it on viewPager before binding the
        // tab strip to that pager.
        pagerAdapter = new PayPagerAdapter(this, getSupportFragmentManager());

        initTabs();
        loadPayData();

        View goBack = findViewById(R.id.rl_pay_head_back);
        goBack.setOnClickListener(this);

        payOkFinishView = (RelativeLayout) findViewById(R.id.pay_ok_finish_view);
        payOkFinishView.setOnClickListener(this);
        payGetTimeOkText = (TextView) findViewById(R.id.pay_get_time_ok);

        buyingLayout = (RelativeLayout) findViewById(R.id.buying_xml);
        buyingLayout.setOnClickListener(this);

        findViewById(R.id.register_ok).setOnClickListener(this);
        findViewById(R.id.register_ok_title).setOnClickListener(this);

        registerLayout = (RelativeLayout) findViewById(R.id.register_view);
        registerLayout.setOnClickListener(this);
        int co = getIntent().getIntExtra("register", REGISTER_HIDE);
        if (co == REGISTER_HIDE) {
            registerLayout.setVisibility(View.GONE);
        }
        if (co == REGISTER_SHOW) {
            registerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles the tab strip, binds it to the pager that already has its adapter, selects initialPos
     * and attaches the page listener last.
     */
    protected void initTabs() {
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setDividerColor(getResources().getColor(R.color.view_header_color));
        tabStrip.setUnderlineHeight(1);
        tabStrip.setIndicatorHeight(6);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.selected_font_color));
        tabStrip.setBackgroundColor(getResources().getColor(R.color.view_header_color));
        tabStrip.setUnderlineColor(getResources().getColor(R.color.view_header_color));
        tabStrip.setSoundEffectsEnabled(true);
        tabStrip.setTextColor(getResources().getColor(R.color.default_font_color));
        tabStrip.setTextSize(14);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.selected_font_color));
        tabStrip.update(initialPos);

        tabStrip.setOnPageChangeListener(new PayPageListener(this));
    }

    /**
     * Creates the three empty lists before any thread starts, so the getters return lists rather
     * than null once onCreate finishes. GoldItemLoader and PayDataLoader then each run on their
     * own new thread, and the other two load methods have empty bodies.
     */
    private void loadPayData() {
        timeItems = new LinkedList<PayItem>();
        goldItems = new LinkedList<PayItem>();
        otherItems = new LinkedList<PayItem>();

        loadGoldItems();
        loadChargeItems();
        loadExtraItemsUnused();

        new Thread(new PayDataLoader(this)).start();
    }

    /**
     * Lets other code post a bare message code to refreshHandler, which handles it on that
     * handler's thread.
     */
    final void sendPayMessage(int msg) {
        refreshHandler.sendEmptyMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_pay_head_back:
            closePage();
            break;
        case R.id.pay_ok_finish_view:
            payOkFinishView.setVisibility(View.GONE);
            break;
        // A tap on the chooser layout itself closes it just as cancel does.
        case R.id.pay_choose:
        case R.id.cancel:
            payChooseLayout.setVisibility(View.GONE);
            break;
        // The choice is copied into the message arguments, so changing selectedId later does not
        // alter this request.
        case R.id.wx_pay: {
            Message msg = new Message();
            msg.what = MSG_PAY_WX;

            msg.arg1 = selectedId;
            msg.arg2 = selectedType;

            payMessageHandler.sendMessage(msg);
            payChooseLayout.setVisibility(View.GONE);
        }
            break;
        // Only selectedId goes to startPay, which runs PayStarter on a new thread; the chooser is
        // hidden without waiting for it.
        case R.id.alipay:
            startPay(selectedId);
            payChooseLayout.setVisibility(View.GONE);
            break;
        case R.id.register_ok: {
            registerLayout.setVisibility(View.GONE);
        }
            break;
        }
    }

    public void showPayChoose() {
        payChooseLayout.setVisibility(View.VISIBLE);
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    private void loadChargeItems() {
    }

    private void loadGoldItems() {
        new Thread(new GoldItemLoader(this)).start();
    }

    private void loadExtraItems() {
        new Thread(new ThirdPayLoader(this)).start();
    }

    public void loadExtraItemsUnused() {
    }

    void showToast(String note) {
        Toast.makeText(this, note, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both start at -1. getPayNum returns payNum at index 0 and payId at index 1.
     */
    int payId = -1;
    int payNum = -1;

    public int[] getPayNum() {
        int[] nums = new int[3];
        nums[0] = payNum;
        nums[1] = payId;
        Log.d("TAG", payNum + "getPayNum" + payId);
        return nums;
    }

    public List<PayItem> getTimeItems() {
        return timeItems;
    }

    public List<PayItem> getGoldItems() {
        return goldItems;
    }

    public List<PayItem> getOtherItems() {
        return otherItems;
    }

    /**
     * Empties all three handler queues before finishing, so no queued pay or refresh message
     * reaches the finishing activity, and then plays the exit animation.
     */
    private void closePage() {
        refreshHandler.removeCallbacksAndMessages(null);
        payMessageHandler.removeCallbacksAndMessages(null);
        payStateHandler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    int pendingPos = -1;

    protected void startPay(int position) {
        new Thread(new PayStarter(this, position)).start();
    }

    protected void startPayType(int type) {
        new Thread(new PayTypeStarter(this, type)).start();
    }

    /**
     * Copies the prepay fields from the given JSON, keyed by single letters, into a PayReq and
     * sends it through UILApplication.wxApi. A JSONException is printed, and the request is still
     * sent with only the fields read before the failing key.
     */
    protected void sendWxPay(final JSONObject heres) {
        PayReq req = new PayReq();
        try {
            req.appId = heres.getString("a");
            req.partnerId = heres.getString("d");
            req.prepayId = heres.getString("e");
            req.packageValue = heres.getString("c");
            req.nonceStr = heres.getString("b");
            req.timeStamp = heres.getString("g");
            req.sign = heres.getString("f");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UILApplication.wxApi.sendReq(req);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }

        return super.onKeyDown(keyCode, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        refreshHandler.removeCallbacksAndMessages(null);
        payMessageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPaySuccess() {
        if (selectedType == 1) {
            loadChargeItems();
        } else if (selectedType == 2) {
            loadGoldItems();
            loadExtraItems();
        } else if (selectedType == 3) {
            loadExtraItemsUnused();
        }
        payMessageHandler.sendEmptyMessage(MSG_CLOSE);
    }

    @Override
    public void onPayFail() {
        payMessageHandler.sendEmptyMessage(MSG_GOLD_DONE);
    }

    /**
     * Hides the buying overlay, then scans the list matching selectedType for the item whose id
     * equals selectedId. The first match shows the success view and returns. If nothing matches,
     * or the type is neither time nor gold, the only change is the hidden overlay.
     */
    final void updatePayResult() {
        buyingLayout.setVisibility(View.INVISIBLE);

        if (selectedType == TYPE_TIME) {
            if (timeItems != null) {
                for (int i = 0; i < timeItems.size(); i++) {
                    PayItem item = timeItems.get(i);
                    if (item.getId() == selectedId) {
                        payOkFinishView.setVisibility(View.VISIBLE);

                        String text = getResources().getString(R.string.charge_ok);

                        // Replaces the TIME placeholder with the amount divided by 60 using
                        // integer division, so an amount of 3600 shows 60 and 90 shows 1.
                        text = text.replaceAll("TIME", (item.getAmount() / 60) + "");
                        payGetTimeOkText.setText(text);

                        // After the reset, a repeated call finds no match until a new selection is
                        // made.
                        selectedId = -1;
                        selectedType = -1;

                        return;
                    }
                }
            }
        } else if (selectedType == TYPE_GOLD) {
            if (goldItems != null) {
                for (int i = 0; i < goldItems.size(); i++) {
                    PayItem item = goldItems.get(i);
                    if (item.getId() == selectedId) {
                        payOkFinishView.setVisibility(View.VISIBLE);

                        String text = getResources().getString(R.string.get_gold);

                        // Replaces the GOLD placeholder with the amount as it is, so 500 shows
                        // 500.
                        text = text.replaceAll("GOLD", item.getAmount() + "");
                        payGetTimeOkText.setText(text);

                        selectedId = -1;
                        selectedType = -1;

                        // Only the gold branch marks gold as changed in MusicData.
                        MusicData.setGoldChanged(true);
                        return;
                    }
                }
            }
        }
    }
}
