package com.talnodex.homepage.data.entity;

/**
 * The home page card "待办审批": its title and its page of records.
 */
public class AwaitApprovalEntity {

    private String title;
    private CardPage<ApprovalRecord> page;

    public String getTitle() {
        return title;
    }

    public CardPage<ApprovalRecord> getPage() {
        return page;
    }
}
