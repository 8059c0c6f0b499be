package com.talnodex.im.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * {@link KeyboardUtils} under the name most screens use, with a hide bound to one input field.
 */
public class KeyboardUtil extends KeyboardUtils {

    public static void hideKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
