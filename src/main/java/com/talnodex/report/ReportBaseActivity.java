/*
 * Base for report screens that keep one ReportFilter and load once: only the first onResume calls
 * the subclass's loadData. Subclasses supply loadData and onRefresh, and a dialog cancel listener
 * routes cancellation to onRefresh.
 */
package com.talnodex.report;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.report.module.ReportFilter;

public abstract class ReportBaseActivity extends UserTrackActivity {

    public boolean dirty = false;
    private ReportFilter module = new ReportFilter();
    public boolean firstResume = true;

    public ReportFilter getModule() {
        return module;
    }

    public void markDirty() {
        dirty = true;
    }

    public abstract void loadData();

    @Override
    protected void onResume() {
        super.onResume();
        // firstResume is public, so setting it back to true makes the next resume load again.
        if (firstResume) {
            firstResume = false;
            loadData();
        }
    }

    private final DialogManager.CancelListener refreshListener = new DialogManager.CancelListener() {
        @Override
        public void onCancelled() {
            onRefresh();
        }
    };

    public abstract void onRefresh();
}
