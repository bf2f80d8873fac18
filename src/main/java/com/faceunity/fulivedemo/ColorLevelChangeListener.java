package com.faceunity.fulivedemo;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/** The skin whitening slider: its value goes to the recorder's effect. */
class ColorLevelChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final FUBaseUIActivity2 activity;

    ColorLevelChangeListener(FUBaseUIActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        activity.setColorParam(0, value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
