/*
 * Screen for sending a red packet from the user's balance. onCreate reads the phone's subscriber
 * and device ids and starts BalanceLoadTask on a new thread. loadBalance fetches the balance for
 * those ids, stores it as a decimal string and signals the handler with message 0. The present
 * button checks network, login, a non-empty amount and its range against the loaded balance, in
 * that order, before starting SendRedpacketTask on another thread. The handler queue is cleared on
 * exit and in onDestroy.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.util.NetworkUtil;
import lib.shared.core.api.ApiClient;
import com.zenvivel.rings.constant.LingGanData;

import org.json.JSONException;
import org.json.JSONObject;

public class RedpacketPresentActivity extends BaseActivity implements
        View.OnClickListener {

    private final int resultOk = 1;
    private final int resultFail = 0;

    private RelativeLayout backLayout;
    private RelativeLayout presentLayout;
    TextView numberText;
    EditText amountEdit;

    float amount;
    String balance;

    String subscriberId;
    String deviceId;

    String extraText;

    private TelephonyManager telephonyManager;
    /**
     * Kept above handler so the callback exists when the Handler is constructed, since field
     * initializers run top to bottom.
     */
    Handler.Callback messageCallback = new PresentHandlerCallback(this);

    Handler handler = new Handler(messageCallback);

    @Override
    public int getLayoutId() {
        return R.layout.app_redpacket_present;
    }

    @Override
    public void initViews() {
        backLayout = (RelativeLayout) this.findViewById(R.id.back);
        presentLayout = (RelativeLayout) this.findViewById(R.id.present);
        numberText = (TextView) this.findViewById(R.id.number);
        amountEdit = (EditText) this.findViewById(R.id.edittext);
    }

    @Override
    public void initData() {
        backLayout.setOnClickListener(this);
        presentLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null subscriber id becomes an empty string before it is sent to the balance
            // request; deviceId may still be null.
            subscriberId = telephonyManager.getSubscriberId();
            if (subscriberId == null)
                subscriberId = "";
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread(new BalanceLoadTask(this)).start();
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

    /**
     * fetchBalance returns its JSON directly, so this call waits for the request. No view is
     * touched here: success is passed on as message 0 through the handler, which delivers it on
     * the main thread.
     */
    final void loadBalance() {
        JSONObject response = ApiClient.getInstance().fetchBalance(deviceId,
                subscriberId);

        if (response != null) {
            try {
                int r = response.getInt("r");
                // Only r == 1 counts as success. Any other r, a null response, or a missing key
                // caught as JSONException leaves balance unchanged and sends no message.
                if (r == resultOk) {
                    int b = response.getInt("d");
                    // d is an integer count of hundredths: d = 1234 gives 12.34f and the string
                    // "12.34", while d = 500 gives "5.0".
                    balance = ((float) b / 100f) + "";
                    handler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            exitActivity();
            break;
        case R.id.present:
            if (!new NetworkUtil().isConnected(this)) {
                Toast.makeText(UILApplication.instance,
                        getResources().getString(R.string.toast_no_net),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Sending requires a logged-in user; otherwise the login prompt toast is shown and
            // nothing is sent.
            if (!LingGanData.loginUser.isLoggedIn()) {
                Toast.makeText(
                        UILApplication.instance,
                        UILApplication.instance.getResources().getString(
                                R.string.wx_login), Toast.LENGTH_SHORT).show();
                return;
            }

            String input = amountEdit.getText().toString();
            if ("".equals(input)) {
                Toast.makeText(
                        UILApplication.instance,
                        UILApplication.instance.getResources().getString(
                                R.string.input_amount), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            try {
                // Unparsable text such as "1.2.3" becomes 0, which the range check below rejects,
                // so there is no separate error path for bad input.
                amount = Float.parseFloat(input);
            } catch (NumberFormatException e) {
                amount = 0;
            }

            // Until the balance has loaded, balance is null and counts as 0, so every amount
            // fails. With balance "12.34", 5 passes, 0.5 fails the minimum of 1, and 20 exceeds
            // the balance.
            float balanceNum = balance == null ? 0 : Float.parseFloat(balance);
            if (amount < 1 || amount > balanceNum) {
                Toast.makeText(
                        UILApplication.instance,
                        UILApplication.instance.getResources().getString(
                                R.string.input_amount_error), Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            sendRedpacket();
            break;
        default:
            break;
        }

    }

    private void sendRedpacket() {
        // Every tap that passes validation starts its own send thread.
        new Thread(new SendRedpacketTask(this)).start();
    }
}
