/*
 * Contract with a single hook for initializing a report's data.
 */
package com.talnodex.report;

public interface ReportSetup {
    void initReportData();
}
