/*
 * Holds the account, enterprise, session and client-setting fields of a logged-in user, filled by
 * Gson in the login and phone-check requests and read back through plain getters and setters. Two
 * members are kept as raw JsonElement trees instead of typed objects, so callers must pick them
 * apart themselves. Apart from the accessors, the class offers toString for dumping the values and
 * isValid, which checks that the five identity fields needed elsewhere are all present.
 */
package com.talnodex.user.request.entity;

import android.text.TextUtils;

import com.google.gson.JsonElement;

/**
 * There is no explicit constructor and no naming annotations, so Gson binds JSON keys to fields by
 * their exact Java names; renaming a field such as createon or customerTelphone makes that key
 * stop populating it. Keys missing from the JSON leave the field at null, 0 or false.
 */
public class LoginResultData {
    private String account;
    private String address;
    /**
     * Kept as an unparsed JSON tree, and groupsSetInfo below likewise; it can be an object, array,
     * primitive or JsonNull, so readers must check its type before calling getAsJsonObject or
     * similar.
     */
    private JsonElement clientManagerInfo;
    /**
     * This and the other long fields (endTime, lastupdateon, pcLoginSysTime) are stored as
     * received, with no unit conversion here; 0 means the key was absent or explicitly zero.
     */
    private long createon;
    private String empCode;
    private long endTime;
    /**
     * An int, so a JSON value outside the int range or with a fraction makes Gson fail when it
     * parses the whole object.
     */
    private int remainDays;
    private String entCode;
    private String entName;
    private String entStatus;
    private JsonElement groupsSetInfo;
    private String imLoginId;
    private String imLoginPwd;
    /**
     * This flag, like isSysAdmin, is kept as a String, not a boolean; callers compare it against
     * whatever text values the data uses, and null means the key was missing.
     */
    private String isOwner;
    private String isSysAdmin;
    private long lastupdateon;
    private String name;
    private String orgCode;
    private String refreshToken;
    private String sessionId;
    private String uid;
    private String telPhone;
    private String userEntCode;
    private String userImage;
    private String email;
    private String title;
    private String pcOsTypeName;
    private long pcLoginSysTime;
    private String appType;
    private String configLoginType;
    private String customerTelphone;
    private String activeUrl;
    private String birthday;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public JsonElement getClientManagerInfo() {
        return clientManagerInfo;
    }

    public void setClientManagerInfo(JsonElement clientManagerInfo) {
        this.clientManagerInfo = clientManagerInfo;
    }

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        this.createon = createon;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getEntStatus() {
        return entStatus;
    }

    public void setEntStatus(String entStatus) {
        this.entStatus = entStatus;
    }

    public JsonElement getGroupsSetInfo() {
        return groupsSetInfo;
    }

    public void setGroupsSetInfo(JsonElement groupsSetInfo) {
        this.groupsSetInfo = groupsSetInfo;
    }

    public String getImLoginId() {
        return imLoginId;
    }

    public void setImLoginId(String imLoginId) {
        this.imLoginId = imLoginId;
    }

    public String getImLoginPwd() {
        return imLoginPwd;
    }

    public void setImLoginPwd(String imLoginPwd) {
        this.imLoginPwd = imLoginPwd;
    }

    public String getIsSysAdmin() {
        return isSysAdmin;
    }

    public void setIsSysAdmin(String isSysAdmin) {
        this.isSysAdmin = isSysAdmin;
    }

    public long getLastupdateon() {
        return lastupdateon;
    }

    public void setLastupdateon(long lastupdateon) {
        this.lastupdateon = lastupdateon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserEntCode() {
        return userEntCode;
    }

    public void setUserEntCode(String userEntCode) {
        this.userEntCode = userEntCode;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPcOsTypeName() {
        return pcOsTypeName;
    }

    public void setPcOsTypeName(String pcOsTypeName) {
        this.pcOsTypeName = pcOsTypeName;
    }

    public long getPcLoginSysTime() {
        return pcLoginSysTime;
    }

    public void setPcLoginSysTime(long pcLoginSysTime) {
        this.pcLoginSysTime = pcLoginSysTime;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getConfigLoginType() {
        return configLoginType;
    }

    public void setConfigLoginType(String configLoginType) {
        this.configLoginType = configLoginType;
    }

    public String getCustomerTelphone() {
        return customerTelphone;
    }

    public void setCustomerTelphone(String customerTelphone) {
        this.customerTelphone = customerTelphone;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    /**
     * Builds a single line from every field value; null Strings and JsonElements appear as the
     * text null, and JsonElements print in their JSON form.
     */
    @Override
    public String toString() {
        return "LoginResultData{" +
                "account='" + account + '\'' +
                ", address='" + address + '\'' +
                ", clientManagerInfo=" + clientManagerInfo +
                ", createon=" + createon +
                ", empCode='" + empCode + '\'' +
                ", endTime=" + endTime +
                ", remainDays=" + remainDays +
                ", entCode='" + entCode + '\'' +
                ", entName='" + entName + '\'' +
                ", entStatus='" + entStatus + '\'' +
                ", groupsSetInfo=" + groupsSetInfo +
                ", imLoginId='" + imLoginId + '\'' +
                ", imLoginPwd='" + imLoginPwd + '\'' +
                ", isOwner='" + isOwner + '\'' +
                ", isSysAdmin='" + isSysAdmin + '\'' +
                ", lastupdateon=" + lastupdateon +
                ", name='" + name + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", uid='" + uid + '\'' +
                ", telPhone='" + telPhone + '\'' +
                ", userEntCode='" + userEntCode + '\'' +
                ", userImage='" + userImage + '\'' +
                ", email='" + email + '\'' +
                ", title='" + title + '\'' +
                ", pcOsTypeName='" + pcOsTypeName + '\'' +
                ", pcLoginSysTime=" + pcLoginSysTime +
                ", appType='" + appType + '\'' +
                ", configLoginType='" + configLoginType + '\'' +
                ", customerTelphone='" + customerTelphone + '\'' +
                ", activeUrl='" + activeUrl + '\'' +
                '}';
    }

    /**
     * TextUtils.isEmpty treats both null and the empty string as empty, so the result is true only
     * when uid, telPhone, entCode, empCode and orgCode all hold at least one character. For
     * example, a parsed object with uid "u1" but orgCode "" gives false because of the last check.
     * The other fields, including sessionId and entName, are not checked at all.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(telPhone) && !TextUtils.isEmpty(entCode) && !TextUtils.isEmpty(empCode) && !TextUtils.isEmpty(orgCode);
    }
}
