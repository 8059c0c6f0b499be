/*
 * Wraps a ReportView so its showLoading call can be posted as a Runnable when a detail request is
 * subscribed.
 */
package com.talnodex.datareport.presenter;

import com.talnodex.datareport.view.ReportView;

final class ShowLoadingAction implements Runnable {
    private final ReportView view;

    private ShowLoadingAction(ReportView view) {
        this.view = view;
    }

    static Runnable create(ReportView view) {
        return new ShowLoadingAction(view);
    }

    @Override
    public void run() {
        view.showLoading();
    }
}
