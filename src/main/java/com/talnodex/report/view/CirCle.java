package com.talnodex.report.view;

/**
 * A point with a radius, moved around by the progress views while they draw.
 */
public class CirCle {

    public float x;
    public float y;
    public float radius;
}
