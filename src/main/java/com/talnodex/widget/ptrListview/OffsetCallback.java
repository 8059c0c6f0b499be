package com.talnodex.widget.ptrListview;

/**
 * Receives the vertical offset of a collapsing header, so a page inside can follow it.
 */
public interface OffsetCallback {
    void onOffsetChanged(int offset);
}
