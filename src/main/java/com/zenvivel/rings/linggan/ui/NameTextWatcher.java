package com.zenvivel.rings.linggan.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** An edit of the name marks the profile changed. */
class NameTextWatcher implements TextWatcher {
    private final UserEditingActivity activity;

    NameTextWatcher(UserEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.changed = true;
    }
}
