package com.talnodex.userdefined.approve;

/**
 * Approval constants used outside this package.
 */
public final class ApproveConstants {

    /** The status of an approval that was ended by discarding it. */
    public static final String STATUS_FINISH = ApproveStatus.DISCARDED;

    private ApproveConstants() {
    }
}
