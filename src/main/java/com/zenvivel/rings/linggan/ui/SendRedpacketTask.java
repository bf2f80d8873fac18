package com.zenvivel.rings.linggan.ui;

import lib.shared.core.api.ApiClient;

import org.json.JSONObject;

/** Asks the wallet to pay the amount out. */
class SendRedpacketTask implements Runnable {
    private final RedpacketPresentActivity activity;

    SendRedpacketTask(RedpacketPresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject response = ApiClient.getInstance().withdraw(activity.deviceId, activity.subscriberId,
                activity.amount);
        activity.extraText = response.optInt("r") == 1 ? "提现成功" : response.optString("e");
        activity.handler.sendEmptyMessage(PresentHandlerCallback.MSG_WITHDRAWN);
    }
}
