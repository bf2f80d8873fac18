package com.zenvivel.rings.linggan.ui;

import com.zenvivel.rings.linggan.util.AppUtils;

/**
 * Checks the purchase before a ring is set (the billing stand-in answers that no gold is held)
 * and, when it passes, sets the ring: as the call ring (for every call or the picked friends) or
 * as the system ringtone.
 */
class GoldCheckRunnable implements Runnable {
    private final PreviewActivity3 activity;
    private final boolean isCallRing;

    GoldCheckRunnable(PreviewActivity3 activity, boolean isCallRing) {
        this.activity = activity;
        this.isCallRing = isCallRing;
    }

    @Override
    public void run() {
        if (!AppUtils.hasGold()) {
            activity.mainHandler.sendEmptyMessage(isCallRing ? activity.msgCode133 : activity.msgCode152);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isCallRing) {
                    activity.setSystemRing();
                } else if (activity.isDefaultTarget) {
                    activity.setCallRing();
                } else {
                    activity.setRingForContacts();
                }
            }
        });
    }
}
