/*
 * Shared flags: expanded while month rows show, scrolling while margin animations run.
 */
package com.talnodex.widget.visitlistview;

public class CalendarState {
    public boolean expanded = false;

    public boolean scrolling = false;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
