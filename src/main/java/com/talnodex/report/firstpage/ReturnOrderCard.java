/*
 * Supplies the return-order card texts and trend chart entries from a JxcOrderHomePage. The model
 * field starts as a new instance and setModel ignores null, so model is never null here. setModel
 * then rebuilds the chart entries from the total-trend list. Each of the three figures (return
 * count, returning customers, return money) renders as an amount span plus a second line built by
 * buildTrendText.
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

public class ReturnOrderCard extends FirstPageReportBase implements FirstPageItemData {

    private int color = SOSApplication.getAppContext().getResources().getColor(R.color.report_visit_new);

    private JxcOrderHomePage model = new JxcOrderHomePage();
    private ArrayList<RankEntry> items;
    private String chartKey;
    /**
     * Starts as a resource string and is read each time a trend line is built, so setCompareText
     * affects only texts built after the call.
     */
    private String compareText = ResourceHelper.getString2(R.string.bishangqi);

    public void setCompareText(String compareText) {
        this.compareText = compareText;
    }

    public void setModel(JxcOrderHomePage model) {
        if (model != null) {
            this.model = model;
        }
        refresh();
    }

    private void refresh() {
        if (model != null) {
            List<JxcOrderHomePage.TotalTrendBean> entries = model.getTotalTrend();
            // Items are rebuilt from the trend list; an empty or missing list leaves none.
            this.items = null;
            if (entries != null && entries.size() > 0) {
                this.items = new ArrayList<>();
                for (JxcOrderHomePage.TotalTrendBean e : entries) {
                    RankEntry entry = new RankEntry();
                    // The date, converted to a string, is passed with the pattern to reformatDate,
                    // and the label is the formatted return money.
                    entry.name = reformatDate("" + e.getDate(),
                            "yyyy-MM-dd");
                    entry.label = NumberFormatUtil.formatChinese(e.getReturnMoney());
                    // value is the return money parsed back from its string form, so 12.5 becomes
                    // 12.5f. A failing parse gives 0 instead of dropping the entry, so each trend
                    // bean yields one entry.
                    try {
                        entry.value = Float.parseFloat(String.valueOf(e.getReturnMoney()));
                    } catch (Exception ex) {
                        entry.value = 0f;
                    }
                    items.add(entry);
                }
            }
        }
    }

    @Override
    public boolean isUnderMaintenance() {
        if (model != null) {
            return TextUtils.equals("serverRest", model.getServerState());
        }
        return false;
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
        return ResourceHelper.getString2(R.string.tuidantongji);
    }

    @Override
    public CharSequence getLeftText1() {
        String amount  = model != null ? model.getReturnCount().getAmount() : "0";
        // The count span and its trend line are joined with a newline, so the view shows them on
        // two lines.
        SpannableString firstLine = ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.tuidanshu), orDefault(amount), "number", color);
        SpannableStringBuilder sb = new SpannableStringBuilder().append(firstLine);
        sb.append("\n");
        sb.append(buildTrendText(model.getReturnCount().getTrend(), model.getReturnCount().getPercent()));
        return sb;
    }

    @Override
    public CharSequence getLeftText2() {
        String amount  = model != null ? "" + model.getReturnCustomerCount().getAmount() : "0";
        SpannableString middleLine = ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.kehushu), orDefault(amount), "number", color);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        model.getReturnCustomerCount().getTrend();
        sb.append(middleLine);
        sb.append("\n");
        sb.append(buildTrendText(model.getReturnCustomerCount().getTrend(), model.getReturnCustomerCount().getPercent()));
        return sb;
    }

    private SpannableString buildTrendText(String trend, String percent) {
        int type = 0;
        String strTrend = "a";
        // Trend "1" gives "+" plus the percent in red, "-1" gives the percent alone in green, "-"
        // gives a dash in gray, and any other value gives a resource string in gray. With percent
        // "8.3" and trend "1", the text is compareText followed by "+8.3%". The trend passed on to
        // buildTrendSpan is narrowed to "1", "-1" or "a".
        if (trend.equals("1")) {
            strTrend = "+" + percent + "%";
            type = ResourceHelper.getColorValue(R.color.red);
            trend = "1";
        } else if (trend.equals("-1")) {
            strTrend = percent + "%";
            type = ResourceHelper.getColorValue(R.color.green_59d684);
            trend = "-1";
        } else if (trend.equals("-")){
            strTrend = "-";
            type = ResourceHelper.getColorValue(R.color.gray);
            trend = "a";
        } else {
            strTrend = ResourceHelper.getString2(R.string.chiping);
            type = ResourceHelper.getColorValue(R.color.gray);
            trend = "a";
        }

        // The last argument is 10 dp converted to pixels for the current display.
        return ReportSpanUtil.buildTrendSpan("", compareText +  strTrend, trend, 0 ,type, ViewUtils.dpToPx(SOSApplication.getAppContext() , 10F));
    }


    @Override
    public int getRightNumberColor() {
       return color;
    }

    @Override
    public CharSequence getRightNumber() {
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault( model != null ? model.getReturnMoney().getAmount(): "0"  ), "number", "", 15);
    }

    @Override
    public CharSequence getRightText() {
        if (model == null) {
            return "";
        }
        SpannableStringBuilder line2 = new SpannableStringBuilder();
        line2.append(ResourceHelper.getString2(R.string.tuidanjine));
        line2.append("\n");
        line2.append(buildTrendText(model.getReturnMoney().getTrend(), model.getReturnMoney().getPercent()));
        return line2;
    }

    @Override
    public List<RankEntry> getRankEntries() {
        return items;
    }

    @Override
    public int getType() {
        return 15;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_yellow;
    }

    @Override
    public ValueFormatter getChartStyle() {
        return new TwoDecimalFormatter();
    }

    /**
     * Formats chart values to two decimals, so 3.14159 gives "3.14". String.format uses the
     * default locale, so the decimal separator can differ.
     */
    private class TwoDecimalFormatter implements ValueFormatter {
        @Override
        public String format(float value) {
            return String.format("%.2f", value);
        }
    }
}
