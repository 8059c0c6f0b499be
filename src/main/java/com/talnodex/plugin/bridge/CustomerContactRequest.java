/*
 * Carries the arguments of a customer-contact choice as plain strings: title, type, customer, org
 * and project codes, and the items already selected. Every field has only a getter, so the object
 * is read-only once filled, and any field may be null.
 */
package com.talnodex.plugin.bridge;

/**
 * Description : 选择客户联系人; type is empty, "customer" or "project".
 *
 */
public class CustomerContactRequest {
    private String title;
    private String type;
    private String customerCode;
    private String orgCode;
    private String projectId;
    private String selectedItems;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSelectedItems() {
        return selectedItems;
    }
}
