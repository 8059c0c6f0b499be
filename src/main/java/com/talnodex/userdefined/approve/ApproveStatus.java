package com.talnodex.userdefined.approve;

/**
 * Approval status codes as the server sends them in TemplateItem.status. The server has one code,
 * "0", for an approval still waiting and in progress; "3" is a discarded one.
 */
public final class ApproveStatus {

    public static final String PENDING = "0";

    public static final String APPROVING = "0";

    public static final String DISCARDED = "3";

    private ApproveStatus() {
    }
}
