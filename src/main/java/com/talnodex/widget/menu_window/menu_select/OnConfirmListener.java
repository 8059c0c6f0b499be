/*
 * Receives the clicked Confirm view and the highlighted row indexes at confirm time.
 */
package com.talnodex.widget.menu_window.menu_select;

import android.view.View;

import java.util.Set;

public interface OnConfirmListener{
    void onClick(View v,Set<Integer> selectedIndexes);
}
