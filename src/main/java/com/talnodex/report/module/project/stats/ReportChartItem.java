package com.talnodex.report.module.project.stats;

/**
 * One schedule kind in the project report's pie grid: its label and suffix, its planned count,
 * its reported counts, the reported percentage and the colour of its ring.
 */
public class ReportChartItem {
    private final String text1;
    private final String text2;
    private final int countSum;
    private final int countOfReport;
    private final int countHaveReport;
    private final float percent;
    private final int color;

    public ReportChartItem(String text1, String text2, int countSum, int countOfReport,
                           int countHaveReport, float percent, int color) {
        this.text1 = text1;
        this.text2 = text2;
        this.countSum = countSum;
        this.countOfReport = countOfReport;
        this.countHaveReport = countHaveReport;
        this.percent = percent;
        this.color = color;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public int getCountSum() {
        return countSum;
    }

    public int getCountOfReport() {
        return countOfReport;
    }

    public float getPercent() {
        return percent;
    }

    public int getColor() {
        return color;
    }
}
