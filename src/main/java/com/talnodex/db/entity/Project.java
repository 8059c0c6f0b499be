/*
 * Carries one project's stored columns together with two values held only in memory, notOperation
 * and historyLogs. Every stored field is a boxed type or a String, so each getter returns null
 * until its setter is called, and callers reading flags such as status or isTop must allow for
 * null before unboxing. The class is Serializable and the two in-memory fields are transient. A
 * copy that passes through Java serialization therefore arrives with notOperation false and
 * historyLogs null, whatever they held before.
 */
package com.talnodex.db.entity;

import com.talnodex.work.ui.entity.ProjectRecord;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "PROJECT".
 */
public class Project implements Serializable {

    /**
     * Null for a project that has not been given an id yet, so code that unboxes it into a long
     * must check first.
     */
    private Long projectId;
    private String projectName;
    private String projectDesc;
    /**
     * The Integer flags and states in this class are boxed, so null means never set and is
     * distinct from 0.
     */
    private Integer havingCommunGroup;
    private Integer status;
    private String projectManager;
    private Integer isTop;
    private String employeeList;
    private String actionType;
    private String createdBy;
    private Long createdOn;
    private String lastUpdatedBy;
    private Long lastUpdatedOn;
    private String groupId;
    private String customerList;
    private String templateId;
    /**
     * Kept as raw text; nothing in this class parses or validates it.
     */
    private String configurationJSON;
    /**
     * isSub is held as a String, unlike the Integer isTop and havingCommunGroup, so it must be
     * compared as text.
     */
    private String isSub;

    /** True when the current user may not operate on the project; not stored. */
    private transient boolean notOperation;

    /** The project's change records, fetched with its details; not stored. */
    private transient List<ProjectRecord> historyLogs;

    /**
     * Leaves every field at its default: null for the boxed and String fields, false for
     * notOperation and null for historyLogs.
     */
    public Project() {
    }

    public boolean isNotOperation() {
        return notOperation;
    }

    public void setNotOperation(boolean notOperation) {
        this.notOperation = notOperation;
    }

    /**
     * Returns the list held by reference, not a copy, so changes the caller makes show in the
     * project; it is null until set and after deserialization.
     */
    public List<ProjectRecord> getHistoryLogs() {
        return historyLogs;
    }

    public void setHistoryLogs(List<ProjectRecord> historyLogs) {
        this.historyLogs = historyLogs;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public Integer getHavingCommunGroup() {
        return havingCommunGroup;
    }

    public void setHavingCommunGroup(Integer havingCommunGroup) {
        this.havingCommunGroup = havingCommunGroup;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getProjectManager() {
        return projectManager;
    }

    public void setProjectManager(String projectManager) {
        this.projectManager = projectManager;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public String getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(String employeeList) {
        this.employeeList = employeeList;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public Long getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Long lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCustomerList() {
        return customerList;
    }

    public void setCustomerList(String customerList) {
        this.customerList = customerList;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getConfigurationJSON() {
        return configurationJSON;
    }

    public void setConfigurationJSON(String configurationJSON) {
        this.configurationJSON = configurationJSON;
    }

    public String getIsSub() {
        return isSub;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }
}
