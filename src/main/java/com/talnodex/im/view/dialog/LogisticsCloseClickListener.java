/*
 * Passes each click to onContainerClick of the LogisticsDialog it was built with, and holds that
 * dialog for its whole lifetime.
 */
package com.talnodex.im.view.dialog;

import android.view.View;

final class LogisticsCloseClickListener implements View.OnClickListener {
    private final LogisticsDialog dialog;

    LogisticsCloseClickListener(LogisticsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onContainerClick(v);
    }
}
