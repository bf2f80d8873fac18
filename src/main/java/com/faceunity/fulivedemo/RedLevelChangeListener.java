package com.faceunity.fulivedemo;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/** The skin redness slider: its value goes to the recorder's effect. */
class RedLevelChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final FUBaseUIActivity2 activity;

    RedLevelChangeListener(FUBaseUIActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        activity.setRedParam(0, value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
