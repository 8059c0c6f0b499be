/*
 * Callback that reports which position was chosen, as an int index.
 */
package com.talnodex.debugsetting.pages.maptest.extern;

public interface OnIndexSelectedListener {

    void onIndexSelected(int index);
}
