package com.faceunity.fulivedemo;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/** The cheek thinning slider: its value goes to the recorder's effect. */
class CheekThinChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final FUBaseUIActivity2 activity;

    CheekThinChangeListener(FUBaseUIActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        activity.setThinParam(0, value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
