package com.faceunity.fulivedemo;

/** Clears the recorder's hint five seconds after it was shown. */
class HintDismissTask implements Runnable {
    private final FUBaseUIActivity2 activity;

    HintDismissTask(FUBaseUIActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.hintText != null) {
            activity.hintText.setText("");
        }
    }
}
