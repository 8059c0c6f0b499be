/*
 * Parameters for a pie-chart query, held in a subclass of the loopj RequestParams type. Typed
 * fields hold a statistics type, a time range, a group count, an order type, a data type and a
 * list of ids, and int constants name the codes those type fields take. The setters only assign
 * fields and call no RequestParams method.
 */
package com.talnodex.report.entity;

import com.loopj.android.http.RequestParams;

import java.util.List;

public class JxcGoodSalePieChartRequestParam extends RequestParams{

    /**
     * Codes for statisticsType: 1 model, 2 commodity, 3 category, 4 time.
     */
    public static final  int STATISTICSTYPE_MODEL = 1; //型号
    public static final  int STATISTICSTYPE_COMMODITY = 2; //商品
    public static final  int STATISTICSTYPE_GOOD = 3; //品类
    public static final  int STATISTICSTYPE_TIME = 4; // 时间

    /**
     * Codes for chartDataType: 1 for quantity, 2 for money.
     */
    public static final  int CHARTDATATYPE_NUMBER = 1; // 数量
    public static final  int CHARTDATATYPE_MONEY = 2; // 金额

    /**
     * Codes for pisOrderType: 1 for sales, 2 for returns.
     */
    public static final  int PISORDERTYPE_ORDER = 1; // 销售
    public static final  int PISORDERTYPE_RETURNORDER = 2; // 退货

    /**
     * Codes for day, week and month trend granularity; no field in this class takes them.
     */
    public static final  int TENDENCYCHARTTYPE_DAY = 1; // 日
    public static final  int TENDENCYCHARTTYPE_WEEK = 2; // 周
    public static final  int TENDENCYCHARTTYPE_MONTH = 3; // 月

    /**
     * Defaults to 0, which matches no STATISTICSTYPE code, so set it before use; the setter
     * accepts any int.
     */
    private int statisticsType;

    public int getStatisticsType() {
        return statisticsType;
    }

    public void setStatisticsType(int statisticsType) {
        this.statisticsType = statisticsType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPieChartGroupCount() {
        return pieChartGroupCount;
    }

    public void setPieChartGroupCount(int pieChartGroupCount) {
        this.pieChartGroupCount = pieChartGroupCount;
    }

    public int getPisOrderType() {
        return pisOrderType;
    }

    public void setPisOrderType(int pisOrderType) {
        this.pisOrderType = pisOrderType;
    }

    public int getChartDataType() {
        return chartDataType;
    }

    public void setChartDataType(int chartDataType) {
        this.chartDataType = chartDataType;
    }

    public List<String> getTypeIdList() {
        return typeIdList;
    }

    public void setTypeIdList(List<String> typeIdList) {
        this.typeIdList = typeIdList;
    }

    /**
     * Both times are plain longs with no unit stated here, and nothing checks that startTime is
     * before endTime.
     */
    private long startTime;
    private long endTime;
    /**
     * pieChartGroupCount defaults to 0 and is not range-checked.
     */
    private int pieChartGroupCount;
    private int pisOrderType;
    private int chartDataType;
    /**
     * Null until set; the getter returns the same list instance that was set.
     */
    private List<String> typeIdList;
}
