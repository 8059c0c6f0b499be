/*
 * Supplies the visit statistics card: left text one shows the monthly average from the
 * VisitSummaryTable given to setVisitSummary, and left text two and the right number read the last
 * entry of the daily visit list. All averages go through formatRatio, which divides a visit count
 * by a day count and falls back to "0.0" when the day count is zero or unparseable. The chart
 * values are formatted to two decimals.
 */
package com.talnodex.report.firstpage;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.deprecated._customer.bean.DailyVisitSummary;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VisitCountCard implements FirstPageItemData {

    private static int[] sampleTrendValues = {90, 130, 150, 210, 213, 90, 225, 135, 168, 96, 270, 160, 100, 80, 150, 120, 90, 150, 210,
            220, 150, 180, 210, 150, 160, 90, 220, 98, 120, 113};

    private VisitSummaryTable visitSummaryTable;
    private List<DailyVisitSummary> dailyVisits;
    /**
     * One-based month number (1 to 12), since Calendar.MONTH counts from 0.
     */
    private int month;
    private boolean noData;

    private List<RankEntry> rankEntries = new ArrayList<>();

    @Override
    public CharSequence getLeftText1() {
        return getMonthAverageLabel();
    }

    @Override
    public CharSequence getLeftText2() {
        return getYesterdayVisitLabel();
    }

    @Override
    public CharSequence getRightNumber() {
        return getYesterdayAverageLabel();
    }

    public VisitCountCard() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        month = calendar.get(Calendar.MONTH) + 1;
    }

    public void setVisitSummary(VisitSummaryTable visitSummary) {
        visitSummaryTable = visitSummary;
    }

    @Override
    public String getTrend() {
        return null;
    }

    @Override
    public String getWaitingTip() {
        return null;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString2(R.string.baifangtongji);
    }

    /**
     * Divides the table's visit points by its day count; a null table gives an empty value after
     * the colon.
     */
    public String getMonthAverageLabel() {
        return ResourceHelper.getString2(R.string.yuerenjunbaifang)+":" + formatTableRatio(visitSummaryTable);
    }


    /**
     * The last element of the list is treated as yesterday; noData shows "---" and an empty or
     * null list shows "0".
     */
    public String getYesterdayVisitLabel() {
        String result = "0";
        if (noData) {
            result = "---";
        } else if (dailyVisits != null && dailyVisits.size() > 0) {
            DailyVisitSummary summary = dailyVisits.get(dailyVisits.size() - 1);
            result = summary.getAllVisit();
        }
        return ResourceHelper.getString2(R.string.zuorizongbaifang)+":" + result;
    }

    /**
     * Same source as getYesterdayVisitLabel, but returns visits divided by days as plain text
     * without a label.
     */
    public String getYesterdayAverageLabel() {
        String result = "0.0";
        if (noData) {
            result = "---";
        } else if (dailyVisits != null && dailyVisits.size() > 0) {
            DailyVisitSummary summary = dailyVisits.get(dailyVisits.size() - 1);
            result = formatRatio(summary.getAllVisit(),summary.getAllDay());
        }
        return result;
    }

    private String formatTableRatio(VisitSummaryTable summary) {
        if (summary == null) {
            return "";
        }
       return formatRatio(summary.getVisitPoint(),summary.getAllDay());
    }

    /**
     * Null inputs count as 0, a zero day count gives "0.0", and unparseable text is caught and
     * also gives "0.0". Multiplying by 10 and dividing by 10 leaves the value essentially
     * unchanged, so "45" over "20" gives 2.25, shown as "2.25", and "10" over "3" gives "3.33".
     */
    private String formatRatio(String visitPoint, String allDay) {
        String result = null;
        try {
            float visitFloat = visitPoint != null ? Float.parseFloat(visitPoint) : 0.0f;
            float dateFloat = allDay != null ? Float.parseFloat(allDay) : 0.0f;
            if (dateFloat != 0) {
                result = new DecimalFormat("0.00").format((visitFloat / dateFloat * 10.0f) / 10.0f);

            } else {
                result = String.valueOf(0.0f);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = "0.0";
        }

        return result;
    }

    @Override
    public CharSequence getRightText() {
        return ResourceHelper.getString2(R.string.zuorirenjunbaifang);
    }

    @Override
    public List<RankEntry> getRankEntries() {
        return rankEntries;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getRightNumberColor() {
        return SOSApplication.getAppContext().getResources().getColor(R.color.report_visit);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getBackgroundRes() {
        return 0;
    }

    @Override
    public ValueFormatter getChartStyle() {
        return new TwoDecimalFormatter();
    }

    @Override
    public boolean isUnderMaintenance() {
        return false;
    }

    private class TwoDecimalFormatter implements ValueFormatter {
        @Override
        public String format(float value) {
            // String.format uses the default locale, so the decimal separator may be a comma in
            // some languages.
            return String.format("%.2f", value);
        }
    }
}
