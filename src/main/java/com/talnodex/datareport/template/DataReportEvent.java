package com.talnodex.datareport.template;

/**
 * Posted when the H5 page reports the id of the data report it saved.
 */
public class DataReportEvent {
    private String reportId;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
