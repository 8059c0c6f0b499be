package com.talnodex.dao;

/**
 * One axis of the rank chart: its title, score and icon.
 */
public class TitleValueEntity {

    private final String title;
    private final float value;
    private final int iconRes;

    public TitleValueEntity(String title, float value, int iconRes) {
        this.title = title;
        this.value = value;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public float getValue() {
        return value;
    }
}
