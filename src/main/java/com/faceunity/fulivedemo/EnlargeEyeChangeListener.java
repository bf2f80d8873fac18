package com.faceunity.fulivedemo;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/** The eye enlarging slider: its value goes to the recorder's effect. */
class EnlargeEyeChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final FUBaseUIActivity2 activity;

    EnlargeEyeChangeListener(FUBaseUIActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        activity.setThinParam(1, value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
