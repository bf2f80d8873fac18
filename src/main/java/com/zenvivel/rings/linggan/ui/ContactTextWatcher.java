package com.zenvivel.rings.linggan.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** An edit of the contact marks the profile changed. */
class ContactTextWatcher implements TextWatcher {
    private final UserEditingActivity activity;

    ContactTextWatcher(UserEditingActivity activity) {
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
