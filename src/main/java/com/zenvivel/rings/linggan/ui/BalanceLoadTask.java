package com.zenvivel.rings.linggan.ui;

class BalanceLoadTask implements Runnable {
    private final RedpacketPresentActivity activity;

    BalanceLoadTask(RedpacketPresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadBalance();
    }
}
