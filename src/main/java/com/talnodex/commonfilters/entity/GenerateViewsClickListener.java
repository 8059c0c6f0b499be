package com.talnodex.commonfilters.entity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GenerateViewsClickListener implements View.OnClickListener {

    private final EmployeeWithoutOrgnizationFilterWrap wrap;

    GenerateViewsClickListener(EmployeeWithoutOrgnizationFilterWrap wrap) {
        this.wrap = wrap;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the GrowingIO agent before the wrap handles it.
        VdsAgent.onClick(this, v);
        wrap.clearSelection(v);
    }
}
