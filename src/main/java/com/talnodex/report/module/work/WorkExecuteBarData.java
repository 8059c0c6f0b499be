/*
 * Plain holder for one bar-chart row, read by WorkExecuteBarAdapter: two labels, one or two
 * values, and the chart's styling. Every field keeps its Java default until it is set, so a fresh
 * instance has rank 0, display mode 0, colors 0 and no second value.
 */
package com.talnodex.report.module.work;

public class WorkExecuteBarData {
    private String firstLabel;
    private String secondLabel;
    private float firstValue;
    private float secondValue;
    /**
     * When false, the adapter ignores secondValue and draws only firstValue.
     */
    private boolean hasSecondValue;
    private int displayMode;
    /**
     * Used as the chart's grid count. At 0 the adapter does not set one.
     */
    private int rank;
    /**
     * Read as the chart's text color, while colorEnd is read as its line color.
     */
    private int colorStart;
    private int colorEnd;

    public int getColorStart() {
        return colorStart;
    }

    public void setColorStart(int colorStart) {
        this.colorStart = colorStart;
    }

    public int getColorEnd() {
        return colorEnd;
    }

    public void setColorEnd(int colorEnd) {
        this.colorEnd = colorEnd;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean getHasSecondValue() {
        return hasSecondValue;
    }

    public void setHasSecondValue(boolean hasSecondValue) {
        this.hasSecondValue = hasSecondValue;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public String getFirstLabel() {
        return firstLabel;
    }

    public void setFirstLabel(String firstLabel) {
        this.firstLabel = firstLabel;
    }

    public String getSecondLabel() {
        return secondLabel;
    }

    public void setSecondLabel(String secondLabel) {
        this.secondLabel = secondLabel;
    }

    public float getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(float firstValue) {
        this.firstValue = firstValue;
    }

    public float getSecondValue() {
        return secondValue;
    }
}
