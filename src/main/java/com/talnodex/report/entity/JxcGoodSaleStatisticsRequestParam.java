package com.talnodex.report.entity;

/**
 * The goods sales summary query: the time range and the categories, as the chart queries hold them.
 */
public class JxcGoodSaleStatisticsRequestParam extends JxcGoodSalePieChartRequestParam {
}
