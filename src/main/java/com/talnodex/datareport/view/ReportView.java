/*
 * Callbacks a report screen implements so a presenter can show template items, an error message
 * and a loading indicator.
 */
package com.talnodex.datareport.view;

import com.talnodex.datareport.template.ReportItem;

import java.util.List;

public interface ReportView {
    void showModules(List<ReportItem> dataReportItems);

    void showError(String message);

    void showLoading();

    void hideLoading();
}
