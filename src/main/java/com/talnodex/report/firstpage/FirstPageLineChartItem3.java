/*
 * Turns an EMPTrajHomePage snapshot into ready-to-show values for the staff trajectory card on the
 * home page. setHomePage stores the snapshot and at once runs buildChart, which works out the
 * all-empty flag, the footer time text, the three header counts, the trend and a three-bar
 * ChartConfig. The getters only read those cached fields, so they return initial or stale values
 * until setHomePage has received a non-null page. Maintenance comes from the server state string
 * and changes only the time text. Count strings are parsed leniently, so blank or unparsable
 * values count as zero.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.emptraj.EMPTrajHomePage;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;

/**
 * 首页人员折线图item3
 */

public class FirstPageLineChartItem3 extends FirstPageReportBase implements MaintenanceAware {
    /**
     * When this is null, every derived field keeps its initial value.
     */
    private EMPTrajHomePage homePage;// 人员轨迹首页各类人信息
    private String timeText = "";
    /**
     * Filled by calling getColor while the object is being constructed; used as the highlight
     * colour of the online and not-working labels.
     */
    private int color = getColor();
    private String onlineCount;
    private String notWorkCount;
    private String offlineCount;
    private String trend;// 环比值
    /**
     * True only when all six counts parse to zero; the view uses it to show the empty placeholder.
     */
    private boolean allEmpty;
    private ChartConfig chart;

    /**
     * A null page leaves the previously built values in place, because buildChart does nothing on
     * null.
     */
    public void setHomePage(EMPTrajHomePage homePage) {
        this.homePage = homePage;
        buildChart();
    }

    /**
     * The empty check is a cascade that stops testing once any count is non-zero; e.g. normal "0"
     * and partial "3" set allEmpty to false at the second test, and the remaining four only
     * re-check a false flag.
     */
    private void buildChart() {
        if (homePage != null) {
            allEmpty = true;
            if (allEmpty) {
                if (parseCount(homePage.getNormalTrajectory()) != 0) {
                    allEmpty = false;
                }
            }
            if (allEmpty) {
                if (parseCount(homePage.getPartialTrajectory()) != 0) {
                    allEmpty = false;
                }
            }
            if (allEmpty) {
                if (parseCount(homePage.getNoTrajectory()) != 0) {
                    allEmpty = false;
                }
            }
            if (allEmpty) {
                if (parseCount(homePage.getOnline()) != 0) {
                    allEmpty = false;
                }
            }
            if (allEmpty) {
                if (parseCount(homePage.getNotWorkTime()) != 0) {
                    allEmpty = false;
                }
            }
            if (allEmpty) {
                if (parseCount(homePage.getOffline()) != 0) {
                    allEmpty = false;
                }
            }
            // During maintenance the text is the begin-end range plus the waiting tip; otherwise
            // it is the tongjiyu string plus the update time, with only the clock time when the
            // timestamp is today and the full date-time otherwise.
            if (isUnderMaintenance()) {
                timeText = homePage.getBeginTime() + "-" + homePage.getEndTime() + ResourceHelper.getString2(R.string.report_data_waiting_tip);
            } else {
                long time_ = homePage.getReportUpdatedTime();
                timeText = ResourceHelper.getString2(R.string.tongjiyu) + (DateUtils2.isToday(time_) ? DateUtils2.formatTime(time_) : DateUtils2.formatDateTime(time_));
            }

            onlineCount = homePage.getOnline();
            notWorkCount = homePage.getNotWorkTime();
            offlineCount = homePage.getOffline();
            trend = homePage.getTrend();
            // The three lists are parallel in the fixed order normal, partial, none: index i pairs
            // a legend, a hex colour string and a parsed count.
            chart = new ChartConfig(false);
            ArrayList<String> legends = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<Integer> indexes = new ArrayList<>();
            legends.add(ResourceHelper.getString2(R.string.guijizhengchang));
            labels.add("#78c750");
            indexes.add(homePage == null ? 0 : parseCount(homePage.getNormalTrajectory()));
            legends.add(ResourceHelper.getString2(R.string.guijibuquan));
            labels.add("#ffc000");
            indexes.add(homePage == null ? 0 : parseCount(homePage.getPartialTrajectory()));
            legends.add(ResourceHelper.getString2(R.string.wuguiji));
            labels.add("#e15151");
            indexes.add(homePage == null ? 0 : parseCount(homePage.getNoTrajectory()));
            chart.setLegends(legends);
            chart.setLabels(labels);
            chart.setIndexes(indexes);
        }
    }

    public int getColor() {
        return ResourceHelper.getColorValue(R.color.fb9b27);
    }

    public CharSequence getOnlineLabel() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.zaixianyuangong), orDefault(onlineCount), "number", color);
    }

    public CharSequence getNotWorkLabel() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.feigongzuoshijian), orDefault(notWorkCount), "number", color);
    }

    /**
     * The offline number carries no colour and uses size 15; the view colours it with
     * setTextColor(getColor()).
     */
    public CharSequence getOfflineLabel() {
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault(offlineCount), "number", "", 15);
    }

    public boolean isAllEmpty() {
        return allEmpty;
    }

    /**
     * Null or empty input gives 0; input such as "12.5" or "abc" throws, the stack trace is
     * printed and 0 is returned; negative numbers pass through unchanged.
     */
    private int parseCount(String str) {
        int count = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                count = Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public ChartConfig getChart() {
        return chart;
    }

    public String getTimeText() {
        return timeText;
    }

    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_yellow;
    }

    public String getTrend() {
        return trend;
    }

    @Override
    public boolean isUnderMaintenance() {
        // Only the exact state "serverRest" counts as maintenance; a null page gives false.
        return homePage != null ? TextUtils.equals("serverRest", homePage.getServerState()) : false;
    }
}
