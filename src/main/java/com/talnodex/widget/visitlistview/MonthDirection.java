/*
 * Which way the flipper slides; CURRENT switches views without animation.
 */
package com.talnodex.widget.visitlistview;

public enum MonthDirection {
    PRE,
    CURRENT,
    NEXT;
}
