package com.talnodex.report.module.project;

/**
 * One legend entry of a chart: the colour of its dot and its label.
 */
public class ProjectLegendItem {
    private final int color;
    private final String name;

    public ProjectLegendItem(int color, String name) {
        this.color = color;
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
