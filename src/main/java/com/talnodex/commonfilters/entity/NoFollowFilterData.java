/*
 * Serializable filter value that holds a no-follow time and start and end timestamps under an
 * index, and never reports itself empty.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

public class NoFollowFilterData implements FilterData,Serializable{

    /**
     * Stays -2 until a caller sets a time.
     */
    private int noFollowTime=-2;
    private boolean showBottomLine;
    private int index;
    long noFollowStart;
    long noFollowEnd;

    public NoFollowFilterData(int index){
        this.index=index;
    }

    @Override
    public boolean isEmpty() {
        // Always false, so callers that skip empty filters never skip this one.
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public int getNoFollowTime() {
        return noFollowTime;
    }

    public void setNoFollowTime(int noFollowTime) {
        this.noFollowTime = noFollowTime;
    }

    public long getNoFollowStart() {
        return noFollowStart;
    }

    public void setNoFollowStart(long noFollowStart) {
        this.noFollowStart = noFollowStart;
    }

    public long getNoFollowEnd() {
        return noFollowEnd;
    }

    public void setNoFollowEnd(long noFollowEnd) {
        this.noFollowEnd = noFollowEnd;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
