/*
 * Groups the report's parts as nested holders that can be filled only from outside, since none of
 * them has setters or constructors. The summary, the table rows and most chart series carry their
 * numbers as strings, so parsing and formatting are left to whoever reads them. CountPercentItem
 * alone keeps its percent as a float. The table list and the employee list share TableRow, which
 * takes every column from StatisRow.
 */
package com.talnodex.entity;

import java.util.List;

/**
 * The visit statistics report: its summary, the rows of its table and the data of its charts.
 */
public class ReportDataEntity {

    private SummaryData summary;
    /**
     * Both tableData and employeeData use TableRow, so code that reads rows can treat either list
     * the same way.
     */
    private List<TableRow> tableData;
    private List<TableRow> employeeData;
    /**
     * dayAvgVisit and visitType share CountPercentItem, so both are series of a description, a
     * count and a percent.
     */
    private List<CountPercentItem> dayAvgVisit;
    private List<DayAverageItem> employeeDayAvgVisitTrend;
    private List<EmployeeRankItem> employeeDayAvgVisitRank;
    private List<PlanFinishItem> planFinishRank;
    private List<CountPercentItem> visitType;

    public SummaryData getSummary() {
        return summary;
    }

    public List<TableRow> getTableData() {
        return tableData;
    }

    public List<TableRow> getEmployeeData() {
        return employeeData;
    }

    public List<CountPercentItem> getDayAvgVisit() {
        return dayAvgVisit;
    }

    public List<DayAverageItem> getEmployeeDayAvgVisitTrend() {
        return employeeDayAvgVisitTrend;
    }

    public List<EmployeeRankItem> getEmployeeDayAvgVisitRank() {
        return employeeDayAvgVisitRank;
    }

    public List<PlanFinishItem> getPlanFinishRank() {
        return planFinishRank;
    }

    public List<CountPercentItem> getVisitType() {
        return visitType;
    }

    public static class SummaryData {
        /**
         * Kept as text, so whatever is filled in, such as 3.5, reaches the reader unchanged and
         * unparsed.
         */
        private String totalVisitCount;
        private String employeeDayAvgVisit;
        private String planFinishPercent;

        public String getTotalVisitCount() {
            return totalVisitCount;
        }

        public String getEmployeeDayAvgVisit() {
            return employeeDayAvgVisit;
        }

        public String getPlanFinishPercent() {
            return planFinishPercent;
        }
    }

    /**
     * Holds every column as text. A reader that needs arithmetic, such as comparing
     * totalVisitCount with totalPlanCount, must parse the values and handle a null or non-numeric
     * one itself.
     */
    public static class StatisRow {
        private String code;
        /**
         * type is text, and nothing here limits its values.
         */
        private String type;
        private String name;
        private String employeeDayAvgCount;
        private String totalPlanCount;
        private String totalVisitCount;
        private String planVisitCount;
        private String tempVisitCount;
        private String planFinishPercent;
        private String workDayCount;

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getEmployeeDayAvgCount() {
            return employeeDayAvgCount;
        }

        public String getTotalPlanCount() {
            return totalPlanCount;
        }

        public String getTotalVisitCount() {
            return totalVisitCount;
        }

        public String getPlanVisitCount() {
            return planVisitCount;
        }

        public String getTempVisitCount() {
            return tempVisitCount;
        }

        public String getPlanFinishPercent() {
            return planFinishPercent;
        }

        public String getWorkDayCount() {
            return workDayCount;
        }
    }

    /**
     * One point of the trend: the day label and its count, both as text.
     */
    public static class DayAverageItem {
        private String day;
        private String count;

        public String getDay() {
            return day;
        }

        public String getCount() {
            return count;
        }
    }

    /**
     * Pairs an employee name with a count, both as text.
     */
    public static class EmployeeRankItem {
        private String employeeName;
        private String count;

        public String getEmployeeName() {
            return employeeName;
        }

        public String getCount() {
            return count;
        }
    }

    /**
     * percent is text here, unlike the float percent in CountPercentItem.
     */
    public static class PlanFinishItem {
        private String employeeName;
        private String percent;

        public String getEmployeeName() {
            return employeeName;
        }

        public String getPercent() {
            return percent;
        }
    }

    /**
     * The only nested holder with a numeric field: percent is a float while count stays text.
     * Nothing here scales the percent, so whether a quarter is held as 25.0 or 0.25 depends on
     * what fills it.
     */
    public static class CountPercentItem {
        private String desc;
        private String count;
        private float percent;

        public String getDesc() {
            return desc;
        }

        public String getCount() {
            return count;
        }

        public float getPercent() {
            return percent;
        }
    }

    /**
     * A row of the report table, as the server sends it.
     */
    public static class TableRow extends StatisRow {
    }
}
