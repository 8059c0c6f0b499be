/*
 * Sale profit report callback that also shows errors and exposes the active report filter.
 */
package com.talnodex.report;

import com.talnodex.report.entity.SaleProfitStatisticsResponse;
import com.talnodex.report.module.ReportFilter;

public  interface SaleProfitView extends ReportDataCallback<SaleProfitStatisticsResponse> {

    void showError(String error);

    ReportFilter getFilter();

}
