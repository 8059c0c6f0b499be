/*
 * Parameters for saving contacts to a customer: customer code, template id, action type, and the
 * added contacts as one JSON array string.
 */
package com.talnodex.deprecated._customer.net.entity;

/**
 * 保存客户联系人的参数
 */

public class UploadCustomerContactParam {

    private String customerCode;
    private String templateId;
    private String actionType;
    /**
     * Holds the array as text and not as parsed objects, so callers serialize the contact list
     * before building this param.
     */
    private String addedContactJsonArrayStr;

    /**
     * This is the only constructor, so every instance starts with all four values supplied, though
     * any of them may be null; the setters can replace them later.
     */
    public UploadCustomerContactParam(String customerCode, String templateId, String actionType, String addedContactJsonArrayStr) {
        this.customerCode = customerCode;
        this.templateId = templateId;
        this.actionType = actionType;
        this.addedContactJsonArrayStr = addedContactJsonArrayStr;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getAddedContactJsonArrayStr() {
        return addedContactJsonArrayStr;
    }

    public void setAddedContactJsonArrayStr(String addedContactJsonArrayStr) {
        this.addedContactJsonArrayStr = addedContactJsonArrayStr;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        // Prints the full JSON array string, which can be long when there are many contacts.
        return "UploadCustomerContactParam{" +
                "customerCode='" + customerCode + '\'' +
                ", templateId='" + templateId + '\'' +
                ", actionType='" + actionType + '\'' +
                ", addedContactJsonArrayStr='" + addedContactJsonArrayStr + '\'' +
                '}';
    }
}
