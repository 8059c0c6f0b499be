/*
 * Turns a project report entity into the texts, counts and ranking chart of a first-page card.
 * setReport() stores the report and refreshFields() recomputes the inherited display fields
 * (trend, waiting tip, title, idle text, counts, chart) from it. The getters then wrap those
 * fields in spans through ReportSpanUtil. The server state read by isUnderMaintenance() decides
 * whether the waiting tip shows the maintenance window or the time of the last update.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.ProjectReportAnaylseHomePage;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.ResourceHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProjectReportCard extends FirstPageReportModel {

    private ProjectReportAnaylseHomePage report;

    @Override
    public int getType() {
        return 11;
    }

    /**
     * 生成数据
     */
    public void setReport(ProjectReportAnaylseHomePage report) {
        this.report = report;
        // refreshFields() reads the field just assigned, so the order matters; a null report
        // leaves every derived field as the previous report left it.
        refreshFields();
    }

    private void refreshFields() {
        if (report != null) {
            trend = report.getTrend();

            // Under maintenance the tip reads "begin-end" followed by the waiting text; otherwise
            // the prefix is followed by the short time format for an update made today and the
            // long format for any other day.
            if (isUnderMaintenance()) {
                this.waitingTip = report.getBeginTime() + "-" + report.getEndTime() +
                        ResourceHelper.getString2(R.string.report_data_waiting_tip);
            } else {
                long millis = report.getReportUpdatedTime();
                this.waitingTip = ResourceHelper.getString2(R.string.tongjiyu) + (DateUtils2.isToday(millis) ? DateUtils2.formatShort(millis) : DateUtils2.formatLong(millis));
            }

            // title carries the report's haveReport value as text, which getLeftText1() shows as a
            // percentage.
            this.title = report.getHaveReport() + "";
            this.leftText2 = report.getIdleEmployeeCount() + "";
            this.flag = report.getTodayScheduleCount() + "";

            List<ReportEmployee> idleEmployees = report.getIdleEmployees();
            // idleText is cleared first and only filled when there are idle employees, so an empty
            // list leaves no text.
            idleText = null;
            if (!CollectionUtils.isEmpty(idleEmployees)) {
                int size = idleEmployees.size();
                StringBuilder sb = new StringBuilder();
                // A comma and space go after every name but the last, so A, B, C gives "A, B, C"
                // and a single name stands alone.
                for (int i = 0; i < size; i++) {
                    ReportEmployee reportEmployee = idleEmployees.get(i);
                    if (i != size -1) {
                        sb.append(reportEmployee.getEmployeeName())
                                .append(", ");
                    } else {
                        sb.append(reportEmployee.getEmployeeName());
                    }
                }
                idleText = ResourceHelper.getString2(R.string.wuricheng) + ":" + sb.toString();
            }

            // A new chart each refresh keeps lists from an earlier report out of this one.
            this.chart = new ChartConfig(false);

            List<ReportEmployee> scheduleRank = getScheduleRank();

            if (scheduleRank != null && scheduleRank.size() > 0) {
                // Sorts the ranking by count, largest first: counts 3, 7, 5 become 7, 5, 3.
                Collections.sort(scheduleRank, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByCount((ReportEmployee) o1, (ReportEmployee) o2);
                    }

                    public int compareByCount(ReportEmployee e1, ReportEmployee e2) {
                        return e2.getCount() - e1.getCount();
                    }
                });
            }

            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> counts = new ArrayList<String>();
            ArrayList<Integer> percentages = new ArrayList<Integer>();

            if (scheduleRank != null && scheduleRank.size() > 0) {
                int size = scheduleRank.size();
                // Starting at 1 keeps the division below nonzero when every count is zero or less;
                // each bar is a percentage of the largest count, so counts 8, 4, 1 give 100, 50
                // and 13 (12.5 rounded up).
                int max = 1;
                for (int i = 0; i < size; i++) {
                    ReportEmployee e = scheduleRank.get(i);
                    String name = e.getEmployeeName();
                    if (name == null) {
                        name = "";
                    } else {
                        // Names of more than four characters keep their first four and gain "…". A
                        // name of exactly four characters stays whole.
                        if (name.length() > 4) {
                            name = name.substring(0, 4) + "…";
                        }
                    }
                    names.add(name);
                    counts.add(e.getCount() + "");
                    max = Math.max(max, e.getCount());
                }
                for (int i = 0; i < size; i++) {
                    percentages.add(Math.round(scheduleRank.get(i).getCount() * 1f / max * 100));
                }
            }

            // With no ranking the three lists stay empty, so the chart gets no entries rather than
            // the ones from a previous report.
            chart.setLegends(names);
            chart.setLabels(counts);
            chart.setIndexes(percentages);

            int textColor = ResourceHelper.getColorValue(R.color.f85346);
            int valueColor = ResourceHelper.getColorValue(R.color.f99e75);

            // Alpha 204 of 255 draws both colors at 80% opacity while keeping the RGB of each
            // color resource.
            chart.setTextColor(Color.argb(204, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            chart.setLineColor(Color.argb(204, Color.red(valueColor), Color.green(valueColor), Color.blue(valueColor)));
        }

    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_red;
    }

    public List<ReportEmployee> getScheduleRank() {
        // Without a report an empty list is returned; the report's own list can still be null,
        // which is why refreshFields() null-checks the result.
        return report == null ? new ArrayList<ReportEmployee>() : report.getScheduleRank();
    }

    @Override
    public String getTitle() {
        return SOSApplication.getAppContext().getResources().getString(R.string.project_report_title);
    }

    /**
     * 回报率
     */
    @Override
    public CharSequence getLeftText1() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.huibaolv), orDefault(title), "percent", type);
    }

    /**
     * 今日无日程的人
     */
    @Override
    public CharSequence getLeftText2() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.wuricheng), orDefault(leftText2), "number", type);
    }

    @Override
    public int getNumberColor() {
        return SOSApplication.getAppContext().getResources().getColor(R.color.f85346);
    }

    @Override
    public CharSequence getNumber() {
        // flag holds today's schedule count, set in refreshFields().
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault(flag), "number", "", 15);
    }

    /**
     * 项目
     */
    public String getProjectTitle() {
        return ResourceHelper.getString2(R.string.firstpage_report_project);
    }

    @Override
    public CharSequence getRightText() {
        return getProjectTitle();
    }

    @Override
    public boolean isUnderMaintenance() {
        // True only when a report is set and its server state equals "serverRest";
        // TextUtils.equals also accepts a null state.
        return report != null ? TextUtils.equals("serverRest", report.getServerState()) : false;
    }
}
