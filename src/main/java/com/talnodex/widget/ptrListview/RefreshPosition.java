package com.talnodex.widget.ptrListview;

/**
 * How far the content of a PtrFrameLayout is pulled down, now and before the last move, in pixels.
 */
public class RefreshPosition {
    private int currentPos;
    private int lastPos;

    void set(int currentPos, int lastPos) {
        this.currentPos = currentPos;
        this.lastPos = lastPos;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public int getLastPos() {
        return lastPos;
    }
}
