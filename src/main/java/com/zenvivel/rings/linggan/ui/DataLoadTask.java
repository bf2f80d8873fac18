package com.zenvivel.rings.linggan.ui;

import lib.shared.core.api.ApiClient;

import org.json.JSONObject;

/** Reads the red-packet balance (cents from the wallet, shown in yuan). */
class DataLoadTask implements Runnable {
    private final RedpacketMyActivity activity;

    DataLoadTask(RedpacketMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject response = ApiClient.getInstance().fetchBalance(activity.deviceId, activity.subscriberId);
        if (response != null && response.optInt("r") == 1) {
            activity.extraText = (response.optInt("d") / 100f) + "";
            activity.handler.sendEmptyMessage(0);
        }
    }
}
