/*
 * Holds the fence-report figures for one card. setModel stores the model and refresh derives every
 * display field from it, so each getter returns what the last non-null model gave. refresh decides
 * whether all five counts are zero, copies the raw count strings, and builds the time line and a
 * two-bar chart from the normal and abnormal location counts. A null model leaves the earlier
 * fields untouched. Before any model arrives, the time text is empty, the chart is null and
 * allInRange is false.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.electronicfence.EmpElectronicFenceReportHomePage;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;

public class ElectronicFenceCard extends FirstPageReportBase implements MaintenanceAware {

    private String timeText = "";
    private boolean allInRange;
    /**
     * Set during construction by calling getColor, and used as the number colour in the inside and
     * offline spans.
     */
    private int color = getColor();
    private String outerCount;
    private String innerCount;
    private String offlineCount;
    private String trend;
    private ChartConfig chart;

    private EmpElectronicFenceReportHomePage model;

    public void setModel(EmpElectronicFenceReportHomePage model) {
        this.model = model;
        refresh();
    }

    private void refresh() {
        if (model == null) {
            return;
        }

        // allInRange ends true only when all five counts parse to zero. parseCount turns empty or
        // unparseable text into 0, so counts of "0", "", "abc", "0", "0" still give true.
        allInRange = true;
        if (allInRange && parseCount(model == null ? null : model.getNormalLocation()) != 0) {
            allInRange = false;
        }
        if (allInRange && parseCount(model == null ? null : model.getAbnormalLocation()) != 0) {
            allInRange = false;
        }
        if (allInRange && parseCount(model == null ? null : model.getInnerFence()) != 0) {
            allInRange = false;
        }
        if (allInRange && parseCount(model == null ? null : model.getOffline()) != 0) {
            allInRange = false;
        }
        if (allInRange && parseCount(model == null ? null : model.getOuterFence()) != 0) {
            allInRange = false;
        }

        innerCount = model.getInnerFence();
        offlineCount = model.getOffline();
        outerCount = model.getOuterFence();
        trend = model.getTrend();

        // In maintenance the line shows the begin and end times plus a waiting tip. Otherwise it
        // shows a prefix plus the update time, written as a time when it is today and as a date on
        // any other day.
        if (isUnderMaintenance()) {
            timeText = model.getBeginTime() + "-" +  model.getEndTime() + ResourceHelper.getString2(R.string.report_data_waiting_tip);
        } else {
            long updateTime = model.getReportUpdatedTime();
            timeText = ResourceHelper.getString2(R.string.tongjiyu) + (DateUtils2.isToday(updateTime) ? DateUtils2.formatTime(updateTime) : DateUtils2.formatDate(updateTime));
        }

        chart = new ChartConfig(false);

        ArrayList<String> legends = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> indexes = new ArrayList<>();

        // Each bar adds a legend, a fixed string into labels and its parsed count as the index,
        // which keeps the three lists aligned by position.
        legends.add(ResourceHelper.getString2(R.string.dingweizhengchang_));
        labels.add("#78c750");
        indexes.add(model == null ? 0 : parseCount(model.getNormalLocation()));

        legends.add(ResourceHelper.getString2(R.string.dingweiyichang));
        labels.add("#ffc000");
        indexes.add(model == null ? 0 : parseCount(model.getAbnormalLocation()));

        chart.setLegends(legends);
        chart.setLabels(labels);
        chart.setIndexes(indexes);
    }

    @Override
    public boolean isUnderMaintenance() {
        if (model != null) {
            return TextUtils.equals("serverRest", model.getServerState());
        }
        return false;
    }

    public CharSequence getTimeText() {
        return timeText;
    }

    public int getIconRes() {
        return R.drawable.vertical_gradient_bg_yellow;
    }

    public int getColor() {
        return ResourceHelper.getColorValue(R.color.fb9b27);
    }

    /**
     * When every count is zero, the inside line is a plain message instead of the inner-fence
     * count.
     */
    public CharSequence getInsideText() {
        return allInRange ? ResourceHelper.getString2(R.string.chankanchengyuanwudingweiyaoqiu)
                : ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.weilanneiyuangong), orDefault(innerCount), "number", color);
    }

    public CharSequence getOfflineText() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.shilianyuangong), orDefault(offlineCount), "number", color);
    }

    public CharSequence getOuterText() {
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault(outerCount), "number", "", 15);
    }


    public boolean isAllInRange() {
        return allInRange;
    }

    /**
     * Returns 0 for null, empty or non-integer text, and prints the stack trace for non-integer
     * text. So "12" gives 12, while "1.5" gives 0.
     */
    private int parseCount(String str) {
        int r = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                r = Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    public String getTrend() {
        return trend;
    }

    public ChartConfig getChart() {
        return chart;
    }
}
