/*
 * View contract for showing a list of report type entities or an error message, plus a nested
 * callback for triggering a refresh.
 */
package com.talnodex.schedule.report.view;

import com.talnodex.schedule.report.entity.ContactManagerEntity;

import java.util.ArrayList;

public interface ReportTypeListView {
    public interface RefreshCallback {
        void onRefresh();
    }

    void showReportTypes(ArrayList<ContactManagerEntity> data);

    void showError(String message);
}
