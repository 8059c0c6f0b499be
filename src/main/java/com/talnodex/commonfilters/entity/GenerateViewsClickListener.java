/*
 * Click listener that passes each click, with the clicked view, to clearSelection on the wrapped
 * EmployeeWithoutOrgnizationFilterWrap.
 */
package com.talnodex.commonfilters.entity;

import android.view.View;

final class GenerateViewsClickListener implements View.OnClickListener {

    private final EmployeeWithoutOrgnizationFilterWrap wrap;

    GenerateViewsClickListener(EmployeeWithoutOrgnizationFilterWrap wrap) {
        this.wrap = wrap;
    }

    @Override
    public void onClick(View v) {
        wrap.clearSelection(v);
    }
}
