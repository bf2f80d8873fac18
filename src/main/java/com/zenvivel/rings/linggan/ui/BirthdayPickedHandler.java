package com.zenvivel.rings.linggan.ui;

import com.katherine.du.customdatepicker.widget.CustomDatePicker;

/** The picked birthday ("yyyy-MM-dd HH:mm") is shown as its date. */
class BirthdayPickedHandler implements CustomDatePicker.ResultHandler {
    private final UserEditingActivity activity;

    BirthdayPickedHandler(UserEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String time) {
        activity.birthdayText.setText(time.split(" ")[0]);
        activity.changed = true;
    }
}
