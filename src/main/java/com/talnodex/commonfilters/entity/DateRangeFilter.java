package com.talnodex.commonfilters.entity;

import java.io.Serializable;

/**
 * Time range filter edited by TimeChooseFilterView: a titled row of preset ranges plus start and
 * end dates. checkedIndex -1 means no preset is checked; a zero timestamp means no date is set.
 */
public class DateRangeFilter implements FilterData, Serializable {
    private String title;
    private int index;
    private long startTimeStamp;
    private long endTimeStamp;
    private int checkedIndex = -1;
    private boolean showBottomLine = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
