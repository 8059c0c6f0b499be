/*
 * Carries the data for the first attendance statistics page. It holds today's sign-in and sign-out
 * counts and attendance percentage, a trend value with a month-long series of attendance
 * percentages, monthly counts of late or early departures, absences and attendance, and per-day
 * calendar entries. It extends ServerStateBean, and the String constructor passes its argument
 * straight to that superclass. Several values exist twice, once plain and once with a V64 suffix.
 * Each pair has separate fields and accessors, so setting one never changes the other.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import com.talnodex.util.NoProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 签到管理首页
 */
@NoProguard
public class SignManageHomePage extends ServerStateBean implements Serializable {

    // 签到管理第一张统计页的几个常量
    public static final int TREND_FIGURES_DOWN = -1; // 趋势人数：降
    /**
     * DOWN, FLAT and UP are -1, 0 and 1, ordered like a signum result; trend and trendV64 are
     * text, not one of these ints.
     */
    public static final int TREND_FIGURES_FLAT = 0; // 趋势人数：平
    public static final int TREND_FIGURES_UP = 1; // 趋势人数：涨

    /**
     * Counts and percentages left unset read as 0, the same as a real zero.
     */
    private int signOutCount;
    private int signInCount;

    /**今日出勤率*/
    private float todayAttendPercent;


    /**趋势*/
    private String trendV64;

    /**月趋势*/
    private List<SignManageAttendPercent> monthAttendPercentTrendV64;

    /**今日出勤率*/
    private float todayAttendPercentV64;

    /**
     * List fields left unset are null rather than empty, so code that iterates either month series
     * or attendDateVos must check for null first.
     */
    public List<SignManageAttendPercent> getMonthAttendPercentTrendV64() {
        return monthAttendPercentTrendV64;
    }

    public void setMonthAttendPercentTrendV64(List<SignManageAttendPercent> monthAttendPercentTrendV64) {
        this.monthAttendPercentTrendV64 = monthAttendPercentTrendV64;
    }

    public float getTodayAttendPercentV64() {
        return todayAttendPercentV64;
    }

    public void setTodayAttendPercentV64(float todayAttendPercentV64) {
        this.todayAttendPercentV64 = todayAttendPercentV64;
    }

    public String getTrendV64() {
        return trendV64;
    }

    public void setTrendV64(String trendV64) {
        this.trendV64 = trendV64;
    }

    /**
     * These accessors use fields declared further down the class, which Java allows inside method
     * bodies.
     */
    public int getLateAndEarly() {
        return lateAndEarly;
    }

    public void setLateAndEarly(int lateAndEarly) {
        this.lateAndEarly = lateAndEarly;
    }

    public int getNoRecord() {
        return noRecord;
    }

    public void setNoRecord(int noRecord) {
        this.noRecord = noRecord;
    }

    public int getExeAttendance() {
        return exeAttendance;
    }

    public void setExeAttendance(int exeAttendance) {
        this.exeAttendance = exeAttendance;
    }

    public int getNormalAttendance() {
        return normalAttendance;
    }

    public void setNormalAttendance(int normalAttendance) {
        this.normalAttendance = normalAttendance;
    }

    public int getSignInCount() {
        return signInCount;
    }

    public void setSignInCount(int signInCount) {
        this.signInCount = signInCount;
    }

    public int getSignOutCount() {
        return signOutCount;
    }

    public void setSignOutCount(int signOutCount) {
        this.signOutCount = signOutCount;
    }

    public float getTodayAttendPercent() {
        return todayAttendPercent;
    }

    /**
     * Builds an empty page through ServerStateBean's no-argument constructor; every field here
     * keeps its Java default until a setter runs.
     */
    public SignManageHomePage() {
        super();
    }

    /**
     * Hands serverState to ServerStateBean unchanged; no field of this class is set.
     */
    public SignManageHomePage(String serverState) {
        super(serverState);
    }

    public void setTodayAttendPercent(float todayAttendPercent) {
        this.todayAttendPercent = todayAttendPercent;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    private String trend;
    private List<SignManageAttendPercent> monthAttendPercentTrend;

    public List<SignManageAttendPercent> getMonthAttendPercentTrend() {
        return monthAttendPercentTrend;
    }

    public void setMonthAttendPercentTrend(List<SignManageAttendPercent> monthAttendPercentTrend) {
        this.monthAttendPercentTrend = monthAttendPercentTrend;
    }

    /**
     * reportUpdatedTime is a long, while beginTime and endTime are text, so comparing them needs a
     * conversion first.
     */
    private long  reportUpdatedTime; //报表生成时间（刷新时间）
    private String beginTime; // 当前月第一天，时间戳
    private String endTime;// 当前日期，时间戳

    /**
     * attendNums, attendRate and calanderNums are text, unlike the int counts below, so arithmetic
     * on them needs a conversion that can fail on non-numeric text.
     */
    private String attendNums;// 考勤次数
    private String attendRate;// 出勤率
    private String calanderNums;// 日历中可勾选的时间数

    private int lateAndEarly;// 迟到早退次数
    private int noRecord;// 旷工次数
    private int exeAttendance;// 执行考勤次数
    private int normalAttendance; //正常出勤次数
    /**
     * The setter stores the reference it receives, so later changes to that list show through the
     * getter.
     */
    private List<SignManage.AttendDateVosBean> attendDateVos; //当月日历上的次数

    public List<SignManage.AttendDateVosBean> getAttendDateVos() {
        return attendDateVos;
    }

    public void setAttendDateVos(List<SignManage.AttendDateVosBean> attendDateVos) {
        this.attendDateVos = attendDateVos;
    }

    public long getReportUpdatedTime() {
        return reportUpdatedTime;
    }

    public void setReportUpdatedTime(long reportUpdatedTime) {
        this.reportUpdatedTime = reportUpdatedTime;
    }


    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAttendNums() {
        return attendNums;
    }

    public void setAttendNums(String attendNums) {
        this.attendNums = attendNums;
    }

    public String getAttendRate() {
        return attendRate;
    }

    public void setAttendRate(String attendRate) {
        this.attendRate = attendRate;
    }

    public String getCalanderNums() {
        return calanderNums;
    }

    public void setCalanderNums(String calanderNums) {
        this.calanderNums = calanderNums;
    }



}
