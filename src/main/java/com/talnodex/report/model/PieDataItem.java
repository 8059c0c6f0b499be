package com.talnodex.report.model;

import com.talnodex.report.view.ReportPieAndDataView;

/**
 * One slice of a report pie as the server sends it: the pie view's own data item.
 */
public class PieDataItem extends ReportPieAndDataView.ReportPieDataItem {

    public PieDataItem(int id, String name, String value, String percent) {
        super(id, name, value, percent);
    }
}
