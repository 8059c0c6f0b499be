/*
 * Holder for the parameters of a contact update: contact and template ids, an action type, the
 * contact JSON as text, a contact index and a customer code. Every field is a String with a plain
 * getter and setter and no checks, so null and empty values pass through unchanged.
 */
package com.talnodex.deprecated._customer.net.entity;

/**
 * 用于更新客户联系人的参数
 */

public class UpdateCustomerContactParam {

    private String contactId;
    private String templateId;
    private String actionType;
    /**
     * Holds JSON as text and not as an object, so callers pass a string that is already
     * serialized; ContactJson.toJson produces a String of that kind.
     */
    private String contactJson;
    /**
     * A String here, matching contactIndex in UploadCustomerContactInfo.
     */
    private String contactIndex;
    private String customerCode;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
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

    public String getContactJson() {
        return contactJson;
    }

    public void setContactJson(String contactJson) {
        this.contactJson = contactJson;
    }

    public String getContactIndex() {
        return contactIndex;
    }

    public void setContactIndex(String contactIndex) {
        this.contactIndex = contactIndex;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    @Override
    public String toString() {
        return "UpdateCustomerContactParam{" +
                "contactId='" + contactId + '\'' +
                ", templateId='" + templateId + '\'' +
                ", actionType='" + actionType + '\'' +
                ", contactJson='" + contactJson + '\'' +
                ", contactIndex='" + contactIndex + '\'' +
                ", customerCode='" + customerCode + '\'' +
                '}';
    }
}
