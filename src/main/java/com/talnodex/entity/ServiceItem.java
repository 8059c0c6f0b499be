/*
 * Holds a service's id, name, level code, form type and funDiv, and overrides the reported form
 * type for one funDiv value.
 */
package com.talnodex.entity;

import android.text.TextUtils;

import com.talnodex.work.entity.WorkItem;

import java.io.Serializable;

public class ServiceItem implements Serializable {

    private static final long serialVersionUID = -1889493880738930551L;
    private String funDiv;

    private String formType;
    private String levelCode;
    private String serviceId;
    private String serviceName;

    public String getFormType() {
        // TextUtils.equals treats two nulls as equal and a single null as unequal. When funDiv
        // matches WorkItem.TYPE_PLUGIN the getter returns "14" and hides whatever setFormType
        // stored; otherwise it returns the stored value, possibly null.
        return TextUtils.equals(funDiv, WorkItem.TYPE_PLUGIN) ? "14" : formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getFunDiv() {
        return funDiv;
    }

    public void setFunDiv(String funDiv) {
        this.funDiv = funDiv;
    }
}
