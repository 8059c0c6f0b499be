/*
 * Contract for a screen that can show an error message and close itself.
 */
package com.talnodex.lib.common.view;

public interface ErrorView {
    void showMessage(String message);
    void finish();
}
