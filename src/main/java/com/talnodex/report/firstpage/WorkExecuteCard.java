/*
 * Fills the fields inherited from FirstPageReportModel with work-execution data from a
 * WorkExecuteBean. setWorkBean replaces the bean and calls refreshData. refreshData sets the tip,
 * three counts and the trend, builds a comma-separated list of idle employees, and builds a bar
 * chart of per-employee counts with an average shadow bar. The getters then wrap the cached fields
 * in spans.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.module.workexecute.entity.WorkExecuteBean;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作执行卡片
 */
public class WorkExecuteCard extends  FirstPageReportModel {
    /**
     * Starts as an empty bean, so isUnderMaintenance reads its server state before any setWorkBean
     * call.
     */
    protected WorkExecuteBean workBean = new WorkExecuteBean();

    @Override
    public CharSequence getRightText() {
        return getTodayLabel();
    }

    /**
     * A null argument is stored, after which refreshData returns, isUnderMaintenance becomes false
     * and the cached fields keep their earlier values.
     */
    public void setWorkBean(WorkExecuteBean workBean) {
        this.workBean = workBean;
        refreshData();
    }

    private void refreshData() {
        if (workBean == null) {
            return;
        }
        if (isUnderMaintenance()) {
            waitingTip = workBean.getBeginTime() + "-" + workBean.getEndTime() + ResourceHelper.getString2(R.string.report_data_waiting_tip);
        } else {
            long time = workBean.getReportUpdatedTime();
            waitingTip = ResourceHelper.getString2(R.string.tongjiyu) + (DateUtils2.isToday(time) ? DateUtils2.formatTime(time) : DateUtils2.formatDateTime(time));
        }
        // title holds the red count (shown by getLeftText1), flag holds today's count (shown by
        // getNumber), and leftText2 holds the gray count.
        this.title = workBean.getRedCount();
        this.flag = workBean.getTodayWorkExecuteCount();
        leftText2 = workBean.getGrayCount();
        trend = workBean.getTrend();

        StringBuilder stringBuilder = new StringBuilder();
        List<WorkExecuteBean.IdleEmployeeBean> scList = workBean.getIdleEmployees();
        if (!CollectionUtils.isEmpty(scList)) {
            int count = scList.size();
            int x = 0;
            for (WorkExecuteBean.IdleEmployeeBean scale : scList) {
                stringBuilder.append(scale.getEmployeeName());
                // Adds a comma after every name but the last, e.g. A, B, C become "A,B,C".
                if (x != count - 1) {
                    stringBuilder.append(",");
                }
                x++;
            }
        }
        // Always reset, so an empty list leaves only the label prefix.
        idleText = ResourceHelper.getString2(R.string.wuzhixing_) + stringBuilder.toString();

        List<WorkExecuteBean.WorkExecuteRankItem> barList = workBean.getWorkExecuteRank();
        if (!CollectionUtils.isEmpty(barList)) {
            int total = 0;
            int max = 0;
            for (WorkExecuteBean.WorkExecuteRankItem entry : barList) {
                // A null or non-numeric count makes parseInt throw out of refreshData, after the
                // tip, counts and idleText above have already been updated.
                int count = Integer.parseInt(entry.getCount());
                max = Math.max(count, max);
                total += count;
            }
            chart = new ChartConfig(false);
            int barColor = ResourceHelper.getColor(R.color.fb9b27);
            int highlightColor = ResourceHelper.getColor(R.color.ffc646);
            chart.setHighlightColor(highlightColor);
            chart.setBarColor(Color.argb((int) (255 * 0.8), Color.red(barColor), Color.green(barColor), Color.blue(barColor)));
            chart.setBarBackgroundColor(Color.argb((int) (255 * 0.8), Color.red(highlightColor), Color.green(highlightColor), Color.blue(highlightColor)));
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> percentages = new ArrayList<String>();
            ArrayList<Integer> rates = new ArrayList<Integer>();
            for (WorkExecuteBean.WorkExecuteRankItem rankItem : barList) {
                String name = rankItem.getEmployeeName();
                // Names longer than four characters are cut to four characters plus an ellipsis.
                name = name == null ? "" : name.length() > 4 ? rankItem.getEmployeeName().substring(0, 4) + "…" : rankItem.getEmployeeName();
                names.add(name);
                int rate = Integer.parseInt(rankItem.getCount());
                percentages.add(rankItem.getCount());
                rates.add(FormatUtils.percentOf(rate * 1.0f, max));
            }

            // Integer division truncates, e.g. counts 3, 4 and 4 give 11 / 3 = 3. barList is
            // non-empty here, so the divisor is at least 1.
            int ave = total / barList.size();
            List<BarEntry> shadowList = new ArrayList<>();
            // The shadow bar shows the average count against the largest count, in the card's
            // number color.
            shadowList.add(new BarEntry(FormatUtils.percentOf(ave * 1.0f, max), getNumberColor()));
            chart.setShadowEntries(shadowList);
            chart.setNames(names);
            chart.setValueLabels(percentages);
            chart.setRates(rates);
        } else {
            // Clearing the chart stops an earlier ranking from being shown when the new bean has
            // none.
            chart = null;
        }
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString2(R.string.gongzuoguiji);
    }

    /**
     * @return 文本
     */
    public String getTodayLabel() {
        return ResourceHelper.getString2(R.string.jinrizhixing);
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int getNumberColor() {
        return ResourceHelper.getColor(R.color.fb9b27);
    }

    @Override
    public CharSequence getNumber() {
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault(flag), "number", "", 15);
    }


    @Override
    public CharSequence getLeftText1() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.youzhixing), orDefault(title), "number", type);
    }

    @Override
    public CharSequence getLeftText2() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.qingjia), orDefault(leftText2), "number", type);
    }

    @Override
    public String getTrend() {
        return trend;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_yellow;
    }


    @Override
    public CharSequence getWaitingTip() {
        return waitingTip;
    }

    @Override
    public boolean isUnderMaintenance() {
        // True only for a non-null bean whose server state equals "serverRest".
        return workBean != null && TextUtils.equals("serverRest", workBean.getServerState());
    }

}
