package com.talnodex.im.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Has no state, so one shared instance serves every view. A click goes to the static
 * TitleContentCloseButtonDialog.ignoreClick.
 */
final class TitleContentDismissClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new TitleContentDismissClickListener();

    private TitleContentDismissClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        TitleContentCloseButtonDialog.ignoreClick(v);
    }
}
