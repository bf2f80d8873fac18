package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Loads the signed-in user's withdrawals, or on the received page the red packets received. */
class RecordLoadTask implements Runnable {
    private final RedpacketPresentRecordActivity activity;

    RecordLoadTask(RedpacketPresentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONUtil body = new JSONUtil();
        body.putString("a", LingGanData.userId);
        body.putString("b", activity instanceof RedpacketGetRecordActivity ? "1" : "0");
        JSONObject reply = UserServer.call("RedpacketRecord", body);
        List<JSONObject> records = new ArrayList<JSONObject>();
        JSONArray items = UserServer.ok(reply) ? reply.optJSONArray("d") : null;
        for (int i = 0; items != null && i < items.length(); i++) {
            records.add(items.optJSONObject(i));
        }
        activity.handler.obtainMessage(0, records).sendToTarget();
    }
}
