/*
 * Plain holder for a customer's basic detail fields: a set of string fields plus one raw
 * followupList. Each getter and setter reads or writes its field directly, with no parsing,
 * defaults or validation, so a field stays null until something sets it. RecordList collects these
 * instances.
 */
package com.talnodex.db.entity;

import java.util.List;

/**
 * 客户详情基本信息
 */
public class CustomerInfo {
    private String code;
    private String name;
    private String name_py;
    private String levelCode;
    private String creatorName;
    /**
     * createon and lastupdateon are kept as strings in whatever format they arrive; nothing here
     * parses or compares them.
     */
    private String createon;
    private String lastupdateon;
    //地址
    private String addressType;
    private String address;
    //拜访相关
    private List followupList;
    private String latestFollowTime;
    //动态相关
    private String latestDynamicType;
    private String latestDynamicAuthor;
    private String latestDynamicTime;

    private String shareType;

    private String industry;
    /**
     * projectNum is a string, so any numeric use needs parsing by the caller.
     */
    private String projectNum;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreateon() {
        return createon;
    }

    public void setCreateon(String createon) {
        this.createon = createon;
    }

    public String getLastupdateon() {
        return lastupdateon;
    }

    public void setLastupdateon(String lastupdateon) {
        this.lastupdateon = lastupdateon;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List getFollowupList() {
        return followupList;
    }

    public void setFollowupList(List followupList) {
        this.followupList = followupList;
    }

    public String getLatestDynamicType() {
        return latestDynamicType;
    }

    public void setLatestDynamicType(String latestDynamicType) {
        this.latestDynamicType = latestDynamicType;
    }

    public String getLatestDynamicTime() {
        return latestDynamicTime;
    }

    public void setLatestDynamicTime(String latestDynamicTime) {
        this.latestDynamicTime = latestDynamicTime;
    }

    public String getLatestDynamicAuthor() {
        return latestDynamicAuthor;
    }

    public void setLatestDynamicAuthor(String latestDynamicAuthor) {
        this.latestDynamicAuthor = latestDynamicAuthor;
    }

    public String getLatestFollowTime() {
        return latestFollowTime;
    }

    public void setLatestFollowTime(String latestFollowTime) {
        this.latestFollowTime = latestFollowTime;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(String projectNum) {
        this.projectNum = projectNum;
    }
}
