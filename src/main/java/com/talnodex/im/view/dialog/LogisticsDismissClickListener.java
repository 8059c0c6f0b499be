/*
 * Stateless shared listener that passes every click to the static LogisticsDialog.onContentClick.
 * Its private constructor keeps instance the only one.
 */
package com.talnodex.im.view.dialog;

import android.view.View;

final class LogisticsDismissClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new LogisticsDismissClickListener();

    private LogisticsDismissClickListener() {}

    @Override
    public void onClick(View v) {
        LogisticsDialog.onContentClick(v);
    }
}
