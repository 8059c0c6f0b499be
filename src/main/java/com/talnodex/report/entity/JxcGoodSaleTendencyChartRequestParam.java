package com.talnodex.report.entity;

/**
 * The goods sales trend query: the shared chart query plus the time step (TENDENCYCHARTTYPE_*).
 */
public class JxcGoodSaleTendencyChartRequestParam extends JxcGoodSalePieChartRequestParam {

    private int tendencyChartTimeType;

    public void setTendencyChartTimeType(int tendencyChartTimeType) {
        this.tendencyChartTimeType = tendencyChartTimeType;
    }
}
