package com.talnodex.plugin.bridge;

/**
 * Description : 结束拜访: the visit record to end.
 *
 */
public class CloseVisitRequest {
    private long detailId;

    public long getDetailId() {
        return detailId;
    }
}
