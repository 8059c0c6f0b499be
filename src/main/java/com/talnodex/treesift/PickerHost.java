package com.talnodex.treesift;

import android.view.inputmethod.InputMethodManager;

/**
 * An activity hosting a picker list; its fragments use the host's keyboard manager.
 */
public interface PickerHost {
    InputMethodManager getInputMethodManager();
}
