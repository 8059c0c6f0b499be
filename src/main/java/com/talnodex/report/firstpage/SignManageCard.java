/*
 * Turns a SignManageHomePage into the texts and chart entries of an attendance card. setHomePage
 * stores the page and calls refresh at once. refresh caches the tip, the two left numbers, the
 * rate and trendItems, and the getters read only those cached fields, so they show the last page
 * set. The AttendanceUtil flags decide which server fields refresh reads, and the same flags pick
 * the titles again in the getters, so the titles match the numbers only while the flags keep the
 * values they had at refresh.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.SignManage;
import com.talnodex.report.entity.SignManageAttendPercent;
import com.talnodex.report.entity.SignManageHomePage;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤统计
 */

public class SignManageCard extends FirstPageReportBase implements FirstPageItemData {

    private SignManageHomePage homePage;
    /**
     * Resolved once, during field initialisation, through getRightNumberColor, which reads the
     * color from the application context.
     */
    private int themeColor = getRightNumberColor();
    private String updateText;
    private String calendarNums;
    private String attendNums;
    private String attendRate;
    private List<RankEntry> trendItems;


    /**
     * Used only when attendance checks are off, e.g. 87.5 is shown as "87.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Each call replaces the page and rebuilds the cached fields at once. A null argument is
     * stored, but refresh then returns early.
     */
    public void setHomePage(SignManageHomePage summaryData) {
        this.homePage = summaryData;
        refresh();
    }


    /**
     * Rebuilds the display fields from homePage. A null homePage leaves every field as it was.
     * trendItems is rebuilt from the server's list, so an empty or missing list leaves no
     * chart entries.
     */
    private void refresh() {
        if (homePage == null) {
            return;
        }
        // During maintenance the tip shows the data window followed by the waiting text, instead
        // of an update time.
        if(isUnderMaintenance()){
            updateText = homePage.getBeginTime() + "-" + homePage.getEndTime() + ResourceHelper.getString2(R.string.report_data_waiting_tip);
        }else{
            long time = homePage.getReportUpdatedTime();
            // A time from today shows only the clock time; any other day shows date and time.
            updateText = ResourceHelper.getString2(R.string.tongjiyu) + (DateUtils2.isToday(time) ? DateUtils2.formatTime(time) : DateUtils2.formatDateTime(time));
        }
        trendItems = null;
        if (AttendanceUtil.isAttendanceCheckEnabled()) { //启用了考勤要求
            calendarNums = homePage.getCalanderNums();
            attendNums = homePage.getAttendNums();
            attendRate = homePage.getAttendRate();
            // Cuts the percent sign and anything after it, e.g. "92.5%" becomes "92.5", before it
            // reaches getRightNumber.
            if(attendRate != null && attendRate.contains("%")){
                attendRate = attendRate.substring(0, attendRate.indexOf("%"));
            }

            List<SignManage.AttendDateVosBean> beanList1 = homePage.getAttendDateVos();
            if (null != beanList1 && beanList1.size() > 0) {
                trendItems = new ArrayList<>();
                for (SignManage.AttendDateVosBean bean : beanList1) {
                    RankEntry e = new RankEntry();
                    // A two-line axis label: month and day, then the weekday.
                    e.name = DateUtils2.formatMonthDay(bean.getAttendDate()) + "\n" + DateUtils2.getDayOfWeek(bean.getAttendDate());
                    e.label = bean.getAttendRate();
                    try {
                        // If reading the numeric rate throws, the bar falls back to 0 while its
                        // label keeps the server text.
                        e.value = bean.getAttendRateNum();
                    } catch (Exception ex) {
                        e.value = 0;
                    }
                    trendItems.add(e);
                }
            }
        } else {
            // With attendance enabled, the two left numbers are late-or-early and no-record
            // counts. Otherwise they are sign-in and sign-out counts. Concatenating with "" turns
            // the numbers into strings.
            calendarNums = AttendanceUtil.isAttendanceEnabled() ? "" + homePage.getLateAndEarly() : "" + homePage.getSignInCount();
            attendNums = AttendanceUtil.isAttendanceEnabled() ? "" + homePage.getNoRecord() : "" + homePage.getSignOutCount();
            // The V64 percentage is used when attendance is enabled, and the plain one otherwise;
            // both are formatted to two decimals.
            attendRate = AttendanceUtil.isAttendanceEnabled() ? decimalFormat.format(homePage.getTodayAttendPercentV64()) : decimalFormat.format(homePage.getTodayAttendPercent());



            // The trend list follows the same flag as the numbers above, so the chart and the
            // numbers come from one data set.
            List<SignManageAttendPercent> beanList1 = AttendanceUtil.isAttendanceEnabled() ? homePage.getMonthAttendPercentTrendV64() : homePage.getMonthAttendPercentTrend();
            if (null != beanList1 && beanList1.size() > 0) {
                trendItems = new ArrayList<>();
                for (SignManageAttendPercent bean : beanList1) {
                    RankEntry e = new RankEntry();
                    e.name = bean.getDay() + "";
                    e.label = bean.getPercent();
                    try {
                        // A null or non-numeric label makes parseFloat throw, and the value
                        // becomes 0. For example, "85.3" gives 85.3.
                        e.value = Float.parseFloat(e.label);
                    } catch (Exception ex) {
                        e.value = 0;
                    }
                    trendItems.add(e);
                }
            }
        }
    }

    @Override
    public String getTrend() {
        if (homePage == null) {
            return null;
        }
        // Chooses by isAttendanceEnabled alone, so when attendance checks are on, the trend still
        // follows this flag.
        return AttendanceUtil.isAttendanceEnabled() ? homePage.getTrendV64() : homePage.getTrend();
    }

    @Override
    public String getWaitingTip() {
        return updateText;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString2(R.string.kaoqintongji);
    }

    @Override
    public CharSequence getLeftText1() {
        String number = orDefault(FormatUtils.dashToZero(calendarNums));
        // Same priority as refresh: the check flag wins, then the attendance flag, then the
        // sign-in wording.
        String title = AttendanceUtil.isAttendanceCheckEnabled() ?
                ResourceHelper.getString2(R.string.yingchuqin) : AttendanceUtil.isAttendanceEnabled() ?
                ResourceHelper.getString2(R.string.chidaozaotui) : ResourceHelper.getString2(R.string.yiqiandao);
        return ReportSpanUtil.buildAmountSpan(title, number, ResourceHelper.getString2(R.string.ren), "number", themeColor);
    }

    @Override
    public CharSequence getLeftText2() {
        String number = orDefault(FormatUtils.dashToZero(attendNums));

        String title = AttendanceUtil.isAttendanceCheckEnabled() ?
                ResourceHelper.getString2(R.string.yingchuqin) + ResourceHelper.getString2(R.string.yidaka)
                : AttendanceUtil.isAttendanceEnabled() ?
                ResourceHelper.getString2(R.string.wukaoqinjilu) : ResourceHelper.getString2(R.string.yiqiantui);
        return ReportSpanUtil.buildAmountSpan(title, number, ResourceHelper.getString2(R.string.ren), "number", themeColor);
    }

    @Override
    public int getRightNumberColor() {
        return SOSApplication.getAppContext().getResources().getColor(R.color._1db299);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_green;
    }

    @Override
    public ValueFormatter getChartStyle() {
        return new ValueFormatter() {
            @Override
            public String format(float value) {
                // Plain float-to-string conversion, e.g. 85 is shown as "85.0".
                return value + "";
            }
        };
    }

    @Override
    public CharSequence getRightNumber() {
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault(FormatUtils.dashToZero(attendRate)), "percent", "", 15);
    }

    @Override
    public CharSequence getRightText() {
        return ResourceHelper.getString2(R.string.jinrichuqinlu_);
    }

    @Override
    public List<RankEntry> getRankEntries() {
        return trendItems;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public boolean isUnderMaintenance() {
        // Maintenance means the server state equals "serverRest"; a null state or a null page
        // yields false.
        return homePage != null && TextUtils.equals("serverRest",homePage.getServerState());
    }
}
