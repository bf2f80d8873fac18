package com.zenvivel.rings.linggan.ui;

/** An edit of the name marks the profile changed, as one of the contact does. */
class NameTextWatcher extends ContactTextWatcher {
    NameTextWatcher(UserEditingActivity activity) {
        super(activity);
    }
}
