/*
 * Holds the settings and data series a chart view reads when it draws: colors, sizes, grid and bar
 * layout, value ranges, labels and a value formatter. Callers fill it through setters before
 * handing it to a view. Several setters with different names write the same field, so whichever of
 * them runs last wins. List and array setters keep the caller's object rather than a copy, except
 * setShadowEntries, so later edits by the caller show up in the config.
 */
package com.talnodex.report.view;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 图表配置数据
 */
public class ChartConfig {

    private boolean stacked;
    private int textColor;
    private int lineColor;
    private int barWidth;
    private int gridCount;
    private int spacing;
    private boolean showLegend;
    /**
     * Both bounds are stored as given; the setters do not compare them with each other.
     */
    private int maxValue;
    private int minValue;
    private ArrayList<Float> values;
    /**
     * Written by setIndexes, setRates and setRatios alike.
     */
    private ArrayList<Integer> indexes;
    private ArrayList<String> labels;
    /**
     * Also written by setNames.
     */
    private ArrayList<String> legends;
    /**
     * Also written by setShadowEntries, which stores a copy rather than the caller's list.
     */
    private ArrayList<BarEntry> series;
    private ArrayList<Boolean> flags;
    private int mode;
    private boolean animated;
    /**
     * Stored by reference, so changing the array afterwards changes the colors the config reports.
     */
    private int colors[];
    private List<String> xLabels;
    private List<String> yLabels;
    /**
     * Also set through setValueFormatter, so both names reach the same formatter.
     */
    private ValueFormatter listener;
    private int barColor;
    private int barBackgroundColor;
    private int highlightColor;
    private boolean showLabels;
    private int gradientStartColor;
    private int gradientEndColor;
    private boolean middleDownBackground;

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public int getGridCount() {
        return gridCount;
    }

    public void setGridCount(int gridCount) {
        this.gridCount = gridCount;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public ArrayList<Float> getValues() {
        return values;
    }

    public void setValues(ArrayList<Float> values) {
        this.values = values;
    }

    /**
     * This is the only constructor, and animated has no setter, so the flag is fixed for the life
     * of the object.
     */
    public ChartConfig(boolean animated) {
        this.animated = animated;
    }

    public ArrayList<Integer> getIndexes() {
        return indexes;
    }

    public void setIndexes(ArrayList<Integer> indexes) {
        this.indexes = indexes;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public ArrayList<String> getLegends() {
        return legends;
    }

    public void setLegends(ArrayList<String> legends) {
        this.legends = legends;
    }

    public boolean isAnimated() {
        return animated;
    }

    public ArrayList<Boolean> getFlags() {
        return flags;
    }

    public void setFlags(ArrayList<Boolean> flags) {
        this.flags = flags;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    public boolean isStacked() {
        return stacked;
    }

    public void setListener(ValueFormatter listener) {
        this.listener = listener;
    }

    public ValueFormatter getListener() {
        return listener;
    }

    public ArrayList<BarEntry> getSeries() {
        return series;
    }

    public void setSeries(ArrayList<BarEntry> series) {
        this.series = series;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<String> getXLabels() {
        return xLabels;
    }

    public void setXLabels(List<String> xLabels) {
        this.xLabels = xLabels;
    }

    public List<String> getYLabels() {
        return yLabels;
    }

    public void setYLabels(List<String> yLabels) {
        this.yLabels = yLabels;
    }

    // The first-page cards and the goods sales trend set the chart under these names.

    public void setNames(ArrayList<String> names) {
        // Replaces whatever setLegends stored, and setLegends replaces this in turn.
        this.legends = names;
    }

    public void setRates(ArrayList<Integer> rates) {
        // setRates, setRatios and setIndexes all replace the same list, so only the last call is
        // kept.
        this.indexes = rates;
    }

    public void setShadowEntries(List<BarEntry> shadowEntries) {
        // Copies into a new ArrayList so later changes to the caller's list are not seen. Null
        // clears the series instead of throwing.
        this.series = shadowEntries == null ? null : new ArrayList<>(shadowEntries);
    }

    public void setValueLabels(ArrayList<String> valueLabels) {
        // This is the same field that getLabels returns.
        this.labels = valueLabels;
    }

    public void setRatios(ArrayList<Integer> ratios) {
        this.indexes = ratios;
    }

    public void setConstantFlags(ArrayList<Boolean> constantFlags) {
        // This is the same field that getFlags returns.
        this.flags = constantFlags;
    }

    public void setPointColor(int pointColor) {
        // Writes lineColor, so getLineColor returns the point color if this ran after
        // setLineColor.
        this.lineColor = pointColor;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.listener = valueFormatter;
    }

    public void setAxisTextColor(int axisTextColor) {
        // Writes textColor, the value that getTextColor returns.
        this.textColor = axisTextColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setBarBackgroundColor(int barBackgroundColor) {
        this.barBackgroundColor = barBackgroundColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    /**
     * The area under a line is filled with a gradient from the fill color at the top to the
     * shadow color at the bottom; the points take the shadow color.
     */
    public void setFillColor(int fillColor) {
        // Read back through getGradientStartColor.
        this.gradientStartColor = fillColor;
    }

    public void setShadowColor(int shadowColor) {
        // Read back through getGradientEndColor.
        this.gradientEndColor = shadowColor;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public int getGradientEndColor() {
        return gradientEndColor;
    }

    public boolean isMiddleDownBackground() {
        return middleDownBackground;
    }
}
