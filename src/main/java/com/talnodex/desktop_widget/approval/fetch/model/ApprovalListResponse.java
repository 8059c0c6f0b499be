/*
 * Serializable holder for an approval list reply: an action string and the list of approval items
 * that NetApprovalFetcher hands to its callback.
 */
package com.talnodex.desktop_widget.approval.fetch.model;

import java.io.Serializable;
import java.util.List;

/**
 * 审批列表数据
 */
public class ApprovalListResponse implements Serializable {

    private String action;

    private List<ApprovalItem> items;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<ApprovalItem> getItems() {
        return items;
    }

    public void setItems(List<ApprovalItem> items) {
        this.items = items;
    }
}
