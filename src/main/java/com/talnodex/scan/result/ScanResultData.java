/*
 * Abstract base for parsed scan results. The type tag set by each subclass constructor tells
 * callers which subclass to cast to.
 */
package com.talnodex.scan.result;

public abstract class ScanResultData {
    protected final ScanResultType type;

    protected ScanResultData(ScanResultType type) {
        this.type = type;
    }

    public ScanResultType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ScanResultData{" +
                "type=" + type +
                '}';
    }

    public enum ScanResultType {
        LOGIN_INFO, URL, ADD_FRIEND
    }
}
