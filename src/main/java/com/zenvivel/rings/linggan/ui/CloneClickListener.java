package com.zenvivel.rings.linggan.ui;

import android.view.View;

/** Copies the pressed comment to the clipboard. */
class CloneClickListener implements View.OnClickListener {
    private final PreviewActivity3 activity;

    CloneClickListener(PreviewActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("comment", activity.longClickContent));
        activity.hideLongClickView();
    }
}
