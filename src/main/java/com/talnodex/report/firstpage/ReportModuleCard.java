/*
 * Adapts a ReportChart into first-page item data. The constructor builds the rank entries once
 * from the chart points, and the getters map the chart's titles, right number, description and
 * color onto the card's text slots, falling back to "--" or blue when there is no chart.
 * Maintenance is always off, and trend and waiting tip are always null.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;

import com.talnodex.report.module.model.ReportChart;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportModuleCard implements FirstPageItemData {


    /**
     * The cast truncates toward zero, so 3.9 formats as "3" and -2.7 as "-2".
     */
    private class IntegerFormatter implements ValueFormatter {

        @Override
        public String format(float value) {
            return String.valueOf((int) value);
        }
    }

    private ReportChart module;

    public ReportModuleCard(ReportChart reportData) {
        this.module = reportData;
        // The entries are built only here; module is private with no setter, so they never change
        // afterwards.
        buildItems();
    }

    private List<RankEntry> items;

    private void buildItems() {
        // A null chart leaves items null, so getRankEntries() then returns null rather than an
        // empty list.
        if (module != null) {
            items = new ArrayList<RankEntry>();
            List<ReportChart.ChartPoint> data = module.getData();
            for (ReportChart.ChartPoint point : data) {
                RankEntry rankEntry = new RankEntry();
                rankEntry.name = point.getX();
                // label keeps the raw y text for display while value holds its parsed number for
                // the chart.
                rankEntry.label = point.getY();
                rankEntry.value = FormatUtils.parseFloatSafe(point.getY());
                items.add(rankEntry);
            }
        }
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public String getTitle() {
        return module != null ? module.getTitle() : "--";
    }

    public String getTitle2() {
        return module != null ? module.getSubTitle1() : "--";
    }

    public String getSubtitle() {
        return module != null ? module.getSubTitle2() : "--";
    }

    public String getSummary() {
        return module != null ? module.getRightNumber() : "--";
    }

    @Override
    public CharSequence getRightText() {
        return module != null ? module.getRightDesc() : "--";
    }

    @Override
    public CharSequence getLeftText1() {
        return getTitle2();
    }

    @Override
    public CharSequence getLeftText2() {
        return getSubtitle();
    }

    @Override
    public CharSequence getRightNumber() {
        return getSummary();
    }

    @Override
    public int getRightNumberColor() {
        // A "#" is prefixed before parsing, so the chart color must be bare hex digits, e.g.
        // "FF8800" becomes "#FF8800"; Color.parseColor throws IllegalArgumentException on text it
        // cannot read.
        return module != null ? Color.parseColor("#" + module.getColor()) : Color.BLUE;
    }

    @Override
    public boolean isUnderMaintenance() {
        return false;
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
    public List<RankEntry> getRankEntries() {
        return items;
    }

    @Override
    public int getBackgroundRes() {
        return 0;
    }

    @Override
    public ValueFormatter getChartStyle() {
        // Each call returns a new formatter that prints chart values as whole numbers.
        return new IntegerFormatter();
    }
}
