/*
 * Common contract for loading statistics reports by type and plugin reports by id, with results
 * delivered through ReportCallback.
 */
package com.talnodex.report.homepage.source;

import com.talnodex.entity.StatisticsReport;
import com.talnodex.report.plugin.entity.PluginReport;

/**
 * 获取报表和图表的数据源
 */
public interface ReportSource {

    void loadReportData(String type, ReportCallback<StatisticsReport> callback);

    void loadReportItem(String type, ReportCallback<PluginReport> callback);

}
