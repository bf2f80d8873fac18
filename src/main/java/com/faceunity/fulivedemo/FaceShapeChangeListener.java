package com.faceunity.fulivedemo;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/** The face shape strength slider: its value goes to the recorder's effect. */
class FaceShapeChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final FUBaseUIActivity2 activity;

    FaceShapeChangeListener(FUBaseUIActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        activity.setSkinParam(0, value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
