package com.talnodex.report.view;

/**
 * A reference line on a bar or line chart: the value it marks (a whole number on the chart's
 * scale), its color, and an optional label such as the average it stands for.
 */
public class BarEntry {

    private final int value;
    private final int color;
    private final String label;

    public BarEntry(float value, int color) {
        this(value, color, null);
    }

    public BarEntry(float value, int color, String label) {
        this.value = (int) value;
        this.color = color;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
