package com.talnodex.widget.ptrListview;

/**
 * A screen that reports its header offset to the page that registers here.
 */
public interface OffsetHost {
    void setOffsetCallback(OffsetCallback callback);
}
