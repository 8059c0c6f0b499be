/*
 * Wraps a ReportView so its hideLoading call can be posted as a Runnable when a detail request
 * ends.
 */
package com.talnodex.datareport.presenter;

import com.talnodex.datareport.view.ReportView;

final class HideLoadingAction implements Runnable {
    private final ReportView view;

    private HideLoadingAction(ReportView view) {
        this.view = view;
    }

    static Runnable create(ReportView view) {
        return new HideLoadingAction(view);
    }

    @Override
    public void run() {
        view.hideLoading();
    }
}
