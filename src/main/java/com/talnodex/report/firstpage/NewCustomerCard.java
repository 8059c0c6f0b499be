/*
 * Adapts a NewCustomerReport into card data for the first page. setReport stores the report and
 * calls updateFromReport, which copies the summary counts, trend and tip text into fields and
 * rebuilds the rank entries from the per-day totals. The display getters then format those cached
 * fields into spans, while isUnderMaintenance reads the stored report directly. The title also
 * depends on totalCustomerText, which is set separately. hasCustomerPermission is a standalone
 * static check on the F_CUSTOMER_ALL scopes.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.firstpage.NewCustomerReport.NewCustomerSummary;
import com.talnodex.report.firstpage.NewCustomerReport.TotalTrendPoint;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class NewCustomerCard extends FirstPageReportBase implements FirstPageItemData{

    private NewCustomerReport report;
    private ArrayList<RankEntry> rankEntries = new ArrayList<>();
    private String totalCustomerCount;
    private String yesterdayNetCount;
    /**
     * Read once in the constructor and reused for both left-hand spans.
     */
    private int color;
    private String waitingTip;

    private String trend;
    private String totalCustomerText;

    public NewCustomerCard() {
        color = getRightNumberColor();
    }

    public NewCustomerReport getReport() {
        return report;
    }

    public void setReport(NewCustomerReport report) {
        this.report = report;
        updateFromReport();
    }

    public void setTotalCustomerText(String totalCustomerText) {
        this.totalCustomerText = totalCustomerText;
    }

    private String monthNetCount;

    /**
     * A null report changes nothing, and a report without a summary keeps the previous summary
     * fields; only the rank entries are cleared on every non-null report.
     */
    public void updateFromReport() {
        if(report != null) {

            // 服务器维护中时显示数据等待提示
            if (isUnderMaintenance()){
                // The tip is "beginTime-endTime" followed by the report_data_waiting_tip text.
                waitingTip = report.getBeginTime()+"-"+report.getEndTime()+ ResourceHelper.getString2(R.string.report_data_waiting_tip);
            }
            // When a summary is present, its update-time tip is shown unless the maintenance tip
            // was set just above.
            NewCustomerSummary summary = report.getSummary();
            if (summary != null) {
                yesterdayNetCount = summary.getYesterdayNetCount();
                totalCustomerCount = summary.getTotalCustomerCount();
                monthNetCount = summary.getMonthNetCount();
                trend = summary.getTrend();
                long updateTime = summary.getReportUpdatedTime();
                // Under maintenance the tip built above is kept; otherwise it is the tongjiyu text
                // plus the update time, shown as date and time when it falls today and as a date
                // only for other days.
                waitingTip = isUnderMaintenance() ? waitingTip : ResourceHelper.getString2(R.string.tongjiyu)+ (DateUtils2.isToday(updateTime) ?
                        DateUtils2.formatDateTime(updateTime) :
                        DateUtils2.formatDate(updateTime));
            }
            List<TotalTrendPoint> totalTrend = report.getTotalTrend();
            rankEntries.clear();
            if (!CollectionUtils.isEmpty(totalTrend)) {
                // Each trend point becomes one rank entry, named by its day and valued by its
                // total count, in the report's order.
                for (int i = 0; i < totalTrend.size(); i++) {
                    RankEntry rankEntry = new RankEntry();
                    TotalTrendPoint point = totalTrend.get(i);
                    rankEntry.name = point.getDay();
                    rankEntry.value = point.getTotalCount();
                    rankEntries.add(rankEntry);
                }
            }
        }
    }

    @Override
    public String getTrend() {
        return  trend;
    }

    @Override
    public String getWaitingTip() {
        return waitingTip;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString2(R.string.kehuzongliangtongji_)+totalCustomerText+")";
    }

    @Override
    public CharSequence getLeftText1() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.zuorijingzengkehu), orDefault(yesterdayNetCount), "number",
                color);
    }

    @Override
    public CharSequence getLeftText2() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.yuejingzengkehu), orDefault(monthNetCount), "number",
                color);
    }

    @Override
    public CharSequence getRightNumber() {
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault(totalCustomerCount),"number", "", 15);
    }

    @Override
    public CharSequence getRightText() {
        return ResourceHelper.getString2(R.string.zongkehushu);
    }

    @Override
    public List<RankEntry> getRankEntries() {
        return rankEntries;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getRightNumberColor() {
        return SOSApplication.getAppContext().getResources().getColor(R.color.report_customer_all_new);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_blue;
    }

    @Override
    public ValueFormatter getChartStyle() {
        // A new formatter is created on each call; it truncates toward zero, so 12.9 shows as "12"
        // and -1.5 as "-1".
        return new IntegerFormatter();
    }

    @Override
    public boolean isUnderMaintenance() {
        return report != null ? TextUtils.equals("serverRest",
                report.getServerState()) : false;
    }

    private class IntegerFormatter implements ValueFormatter {
        @Override
        public String format(float value) {
            return String.valueOf((int) value);
        }
    }

    /**
     * A null scope list grants permission; an empty list denies it; a single scope is accepted
     * only when its department code resolves to a department in the repository; two or more scopes
     * are accepted without checks.
     */
    public static boolean hasCustomerPermission() {
        List<DeptScope> scopes = AuthorityManager.getInstance().getScopes("F_CUSTOMER_ALL");
        if (scopes != null) {
            final int size = scopes.size();
            if (size == 1) {
                if (DepartmentProviderFactory.createDepartmentRepository().getDepartment(scopes.get(0).getDeptCode()) == null) {
                    return false;
                }
            } else if (size == 0) {
                return false;
            }
        }
        return true;
    }

}
