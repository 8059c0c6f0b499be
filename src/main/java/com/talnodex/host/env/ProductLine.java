/*
 * Two product lines, each with a fixed integer index read through getIndex.
 */
package com.talnodex.host.env;

public enum ProductLine {
    HQT(0),
    HQCRM(1);

    public int getIndex() {
        return index;
    }

    private final int index;

    private ProductLine(int index) {
        this.index = index;
    }
}
