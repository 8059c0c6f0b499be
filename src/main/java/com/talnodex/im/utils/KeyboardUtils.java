package com.talnodex.im.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    public static void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        // Flags 1 and 2 are SHOW_IMPLICIT and HIDE_NOT_ALWAYS. For an Activity the keyboard is
        // hidden from its window; otherwise the call toggles rather than only hiding.
        if (inputMethodManager.isActive()) {
            if (context instanceof Activity) {
                inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 2);
            } else {
                inputMethodManager.toggleSoftInput(1, 2);
            }
        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        // Focus is taken first because showSoftInput acts only on the focused view. Flag 1 is
        // SHOW_IMPLICIT.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(editText, 1);
    }
}
