/*
 * Lets a caller hand a view a chart config, then ask it to redraw.
 */
package com.talnodex.report.view;

/**
 * description: 可设置图表数据并刷新的视图
 */
public interface ChartDataView {


    void setMainData(ChartConfig config);

    void refresh();
}
