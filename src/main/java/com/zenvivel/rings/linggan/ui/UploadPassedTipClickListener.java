package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Taps on the upload tip itself stay there: the home screen under it gets none. */
class UploadPassedTipClickListener implements View.OnClickListener {
    UploadPassedTipClickListener(MainActivity1 activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
