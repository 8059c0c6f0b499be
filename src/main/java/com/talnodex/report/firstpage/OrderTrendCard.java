/*
 * Drives an order-trend card. The left cells show the order count and the customer count, each
 * with a trend badge against the previous period. The right side shows the order amount and its
 * badge, and getRankEntries supplies the chart's trend points. setHomePage replaces the entity
 * only when given a non-null one, then rebuilds trendPoints from the entity's total-trend list.
 * buildTrendBadge turns a trend code and a percent into colored text prefixed with compareLabel.
 * isUnderMaintenance reports the entity's server state.
 */
package com.talnodex.report.firstpage;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.JxcOrderHomePage;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderTrendCard extends FirstPageReportBase implements FirstPageItemData {
    private int accentColor = SOSApplication.getAppContext().getResources().getColor(R.color._1db299);
    /**
     * Starts as an empty entity, and setHomePage never replaces it with null.
     */
    private JxcOrderHomePage homePage = new JxcOrderHomePage();
    /**
     * Null until setHomePage runs, and set back to null when the trend list is null or empty.
     */
    private ArrayList<RankEntry> trendPoints;
    private String chartKey;
    /**
     * Prefix of every badge. setCompareLabel only affects badges built after it is called.
     */
    private String compareLabel = ResourceHelper.getString(R.string.bishangqi);

    public void setCompareLabel(String label) {
        compareLabel = label;
    }

    public void setHomePage(JxcOrderHomePage homePage) {
        if (homePage != null) {
            this.homePage = homePage;
        }
        // Runs even when the argument is null, rebuilding the points from the entity already kept.
        buildTrendPoints();
    }

    /**
     * getRankEntries returns null while the current page has no non-empty trend.
     */
    private void buildTrendPoints() {
        if (homePage == null) {
            return;
        }
        List<JxcOrderHomePage.TotalTrendBean> trend = homePage.getTotalTrend();
        if (trend == null || trend.size() <= 0) {
            trendPoints = null;
            return;
        }
        trendPoints = new ArrayList<>();
        for (JxcOrderHomePage.TotalTrendBean bean : trend) {
            RankEntry point = new RankEntry();
            // The date is turned into a string and passed to reformatDate with the "yyyy-MM-dd"
            // pattern. Its result becomes the point's name.
            point.name = reformatDate(bean.getDate() + "", "yyyy-MM-dd");
            point.label = NumberFormatUtil.formatChinese(bean.getOrderMoney());
            // Parses the string form of the amount. Any failure, such as a non-numeric string,
            // sets that point to 0 instead of dropping it. The label above is formatted
            // separately.
            try {
                point.value = Float.parseFloat(String.valueOf(bean.getOrderMoney()));
            } catch (Exception e) {
                point.value = 0;
            }
            trendPoints.add(point);
        }
    }

    @Override
    public boolean isUnderMaintenance() {
        // True only when the server state equals "serverRest". TextUtils.equals treats a null
        // state as not equal to it.
        return homePage != null ? TextUtils.equals("serverRest", homePage.getServerState()) : false;
    }

    @Override
    public String getTrend() {
        return "a";
    }

    @Override
    public String getWaitingTip() {
        return chartKey;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.dingdantongji);
    }

    @Override
    public CharSequence getLeftText1() {
        String amount = homePage != null ? homePage.getOrderCount().getAmount() : "0";
        SpannableString spannableStr = ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.dingdanshumu), orDefault(amount), "number", accentColor);
        // The amount span, a line break, then the badge, so the count and its trend sit on two
        // lines.
        return new SpannableStringBuilder().append(spannableStr).append("\n").append(buildTrendBadge(homePage.getOrderCount().getTrend(), homePage.getOrderCount().getPercent()));
    }

    @Override
    public CharSequence getLeftText2() {
        String amount = homePage != null ? homePage.getOrderCustomerCount().getAmount() : "0";
        SpannableString spannableStr = ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.kehushu), orDefault(amount), "number", accentColor);
        return new SpannableStringBuilder().append(spannableStr).append("\n").append(buildTrendBadge(homePage.getOrderCustomerCount().getTrend(), homePage.getOrderCustomerCount().getPercent()));
    }

    @Override
    public CharSequence getRightNumber() {
        String amount = homePage != null ? homePage.getOrderMoney().getAmount() : "0";
        // Built without color. The color comes from getRightNumberColor.
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault(amount), "number", "", 15);
    }

    private SpannableString buildTrendBadge(String trend, String percent) {
        String badge;
        int color;
        String type;
        // "1" gives a red badge with "+", and "-1" a green badge with the percent as given. "-"
        // shows the dash in gray, and any other code shows the chiping text in gray. For example,
        // trend "1" with percent "12.5" gives compareLabel + "+12.5%".
        if (trend.equals("1")) {
            badge = "+" + percent + "%";
            color = ResourceHelper.getColorValue(R.color.red);
            type = "1";
        } else if (trend.equals("-1")) {
            badge = percent + "%";
            color = ResourceHelper.getColorValue(R.color.green_59d684);
            type = "-1";
        } else if (trend.equals("-")) {
            type = "a";
            badge = trend;
            color = ResourceHelper.getColorValue(R.color.gray);
        } else {
            badge = ResourceHelper.getString(R.string.chiping);
            color = ResourceHelper.getColorValue(R.color.gray);
            type = "a";
        }
        // The first argument is empty, so the whole badge text is compareLabel plus the badge. Its
        // size is 10 dp converted to pixels.
        SpannableString badgeSpan = ReportSpanUtil.buildTrendSpan("", compareLabel + badge, type, 0, color, ViewUtils.dpToPx(SOSApplication.getAppContext(), 10));

        return badgeSpan;
    }

    @Override
    public CharSequence getRightText() {
        if (homePage == null) {
            return "";
        }
        // Label, line break, then the order-amount badge, matching the two-line layout of the left
        // cells.
        return new SpannableStringBuilder().append(ResourceHelper.getString(R.string.dingdanjine)).append("\n").append(buildTrendBadge(homePage.getOrderMoney().getTrend(), homePage.getOrderMoney().getPercent()));
    }

    @Override
    public List<RankEntry> getRankEntries() {
        return trendPoints;
    }

    @Override
    public int getType() {
        return 20;
    }

    @Override
    public int getRightNumberColor() {
        return accentColor;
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
        // Returns a new formatter on each call.
        return new TwoDecimalFormatter();
    }


    private class TwoDecimalFormatter implements ValueFormatter {
        /**
         * 浮点数字精确到两位小数
         */
        @Override
        public String format(float value) {
            // String.format uses the default locale, so the decimal separator follows the device.
            // For example, 3.14159 gives "3.14".
            return String.format("%.2f", value);
        }
    }
}
