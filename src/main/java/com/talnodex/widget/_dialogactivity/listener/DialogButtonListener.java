package com.talnodex.widget._dialogactivity.listener;

/**
 * Common type of the button listeners of the hosted dialogs; each dialog fragment checks for its
 * own sub-interface (ButtonListener, ProgressListener, ...) before calling it.
 */
public interface DialogButtonListener {
}
