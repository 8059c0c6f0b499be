/*
 * Callbacks for building tabs from three data-availability flags and for a back action.
 */
package com.talnodex.schedule.report.view;

public interface ReportTypeTabsView {
    void setupTabs(boolean hasAssignData, boolean hasAllScheduleData, boolean hasAllPluginData);

    void onBack();
}
