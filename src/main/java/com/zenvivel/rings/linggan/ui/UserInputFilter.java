package com.zenvivel.rings.linggan.ui;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps emoji and the characters that would break the server's fields out of the name and contact. */
class UserInputFilter implements InputFilter {
    private static final String ILLEGAL = "<>\"'\\&%";

    UserInputFilter(UserEditingActivity activity) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL
                    && ILLEGAL.indexOf(c) < 0 && !Character.isISOControl(c)) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
