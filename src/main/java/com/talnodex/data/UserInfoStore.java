/*
 * Typed access to one user's profile in a SharedPreferences file that the caller hands in. The
 * class keeps no copy of its own, so each getter reads the file's current value. Every setter
 * opens an editor, writes one key and calls apply, which updates the in-memory preferences at once
 * and writes to disk in the background, so a getter called right after a setter sees the new
 * value. Missing keys fall back to null for strings, 0 for ints and longs and false for booleans,
 * so a fresh user reads as empty rather than failing. Setting several fields costs one editor and
 * one apply each.
 */
package com.talnodex.data;

import android.content.SharedPreferences;

/**
 * The stored profile of one user: every value is kept under its field name (the ids and phone
 * under the snake-case keys that the login checks read) in the user's own preferences file.
 */
public class UserInfoStore {

    /**
     * The preferences file of this one user; which file it is depends only on what the constructor
     * receives.
     */
    private final SharedPreferences prefs;

    /**
     * Only keeps the reference; a null prefs fails at the first get or set, not here.
     */
    public UserInfoStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getAccount() {
        // Null when the account was never stored, so callers must check before using it.
        return prefs.getString("account", null);
    }

    public String getActiveUrl() {
        return prefs.getString("activeUrl", null);
    }

    public String getAddress() {
        return prefs.getString("address", null);
    }

    public String getAppType() {
        return prefs.getString("appType", null);
    }

    public String getBirthday() {
        return prefs.getString("birthday", null);
    }

    public String getClientManagerInfo() {
        return prefs.getString("clientManagerInfo", null);
    }

    public String getConfData() {
        return prefs.getString("confData", null);
    }

    public String getConfigLoginType() {
        return prefs.getString("configLoginType", null);
    }

    /**
     * Zero when unset, which reads the same as a stored count of zero.
     */
    public int getCountLocationFailedTimes() {
        return prefs.getInt("countLocationFailedTimes", 0);
    }

    /**
     * Long values read 0 when unset, so a missing value cannot be told apart from a stored zero.
     */
    public long getCreateon() {
        return prefs.getLong("createon", 0L);
    }

    /**
     * Read with getLong, so the key must have been written by a long put, as
     * setCustomerLastUpdateTime does; a value of another type under this key makes getLong throw
     * ClassCastException.
     */
    public long getCustomerLastUpdateTime() {
        return prefs.getLong("customerLastUpdateTime", 0L);
    }

    public String getCustomerTelphone() {
        return prefs.getString("customerTelphone", null);
    }

    public String getDuty() {
        return prefs.getString("duty", null);
    }

    public String getEmail() {
        return prefs.getString("email", null);
    }

    public String getEmpCode() {
        // Uses the key emp_code, unlike the camel-case keys around it; changing the key string
        // would leave the value already stored unreachable.
        return prefs.getString("emp_code", null);
    }

    public long getEndTime() {
        return prefs.getLong("endTime", 0L);
    }

    public String getEntCode() {
        return prefs.getString("ent_code", null);
    }

    public String getEntName() {
        return prefs.getString("entName", null);
    }

    public String getEntPicPath() {
        return prefs.getString("entPicPath", null);
    }

    public String getEntStatus() {
        return prefs.getString("entStatus", null);
    }

    public String getGroupsSetInfo() {
        return prefs.getString("groupsSetInfo", null);
    }

    public String getHeaderUrl() {
        return prefs.getString("headerUrl", null);
    }

    public String getImLoginId() {
        return prefs.getString("imLoginId", null);
    }

    public String getImLoginPwd() {
        return prefs.getString("imLoginPwd", null);
    }

    /**
     * Stored as a string, not a boolean, so the stored text comes back as is and nothing here
     * turns it into true or false.
     */
    public String getIsOwner() {
        return prefs.getString("isOwner", null);
    }

    public String getIsSysAdmin() {
        return prefs.getString("isSysAdmin", null);
    }

    public long getLastupdateon() {
        return prefs.getLong("lastupdateon", 0L);
    }

    public long getLoginTime() {
        return prefs.getLong("loginTime", 0L);
    }

    public String getMapType() {
        return prefs.getString("mapType", null);
    }

    public String getName() {
        return prefs.getString("name", null);
    }

    public String getOrgCode() {
        return prefs.getString("org_code", null);
    }

    public String getOrgName() {
        return prefs.getString("orgName", null);
    }

    public String getPcKey() {
        return prefs.getString("pcKey", null);
    }

    public long getPcLoginSysTime() {
        return prefs.getLong("pcLoginSysTime", 0L);
    }

    public String getPcOsTypeName() {
        return prefs.getString("pcOsTypeName", null);
    }

    /**
     * An int with default 0, read with getInt, so it needs setPicSaveRank's putInt to match.
     */
    public int getPicSaveRank() {
        return prefs.getInt("picSaveRank", 0);
    }

    public long getProductLastUpdateTime() {
        return prefs.getLong("productLastUpdateTime", 0L);
    }

    public String getRefreshToken() {
        return prefs.getString("refreshToken", null);
    }

    public int getRemainDays() {
        return prefs.getInt("remainDays", 0);
    }

    public String getSavedPasswordMD5() {
        return prefs.getString("savedPasswordMD5", null);
    }

    public String getSessionId() {
        return prefs.getString("sessionId", null);
    }

    public String getTelPhone() {
        return prefs.getString("tel_phone", null);
    }

    public long getTemplateLastUpdateTime() {
        return prefs.getLong("templateLastUpdateTime", 0L);
    }

    public String getTitle() {
        return prefs.getString("title", null);
    }

    public String getUid() {
        return prefs.getString("uid", null);
    }

    public String getUserEntCode() {
        return prefs.getString("userEntCode", null);
    }

    public String getUserImageUrl() {
        return prefs.getString("userImageUrl", null);
    }

    /**
     * The only boolean getter in this class; false when never set.
     */
    public boolean isNotificationEnableOnPcClientLogin() {
        return prefs.getBoolean("notificationEnableOnPcClientLogin", false);
    }

    public void setAccount(String value) {
        // Each setter commits on its own. Passing null to putString removes the key, so the
        // matching getter then returns its default of null.
        prefs.edit().putString("account", value).apply();
    }

    public void setActiveUrl(String value) {
        prefs.edit().putString("activeUrl", value).apply();
    }

    public void setAddress(String value) {
        prefs.edit().putString("address", value).apply();
    }

    public void setAppType(String value) {
        prefs.edit().putString("appType", value).apply();
    }

    public void setBindQQ(boolean value) {
        // Stored with putBoolean, so reading this key through getString or getInt would throw
        // ClassCastException.
        prefs.edit().putBoolean("bindQQ", value).apply();
    }

    public void setBindWechat(boolean value) {
        prefs.edit().putBoolean("bindWechat", value).apply();
    }

    public void setBindWeibo(boolean value) {
        prefs.edit().putBoolean("bindWeibo", value).apply();
    }

    public void setBirthday(String value) {
        prefs.edit().putString("birthday", value).apply();
    }

    public void setClientManagerInfo(String value) {
        prefs.edit().putString("clientManagerInfo", value).apply();
    }

    public void setConfData(String value) {
        prefs.edit().putString("confData", value).apply();
    }

    public void setConfigLoginType(String value) {
        prefs.edit().putString("configLoginType", value).apply();
    }

    public void setCountLocationFailedTimes(int value) {
        // Stores the count as given; this class has no increment, so a caller must read the count,
        // add to it and write it back.
        prefs.edit().putInt("countLocationFailedTimes", value).apply();
    }

    public void setCreateon(long value) {
        prefs.edit().putLong("createon", value).apply();
    }

    public void setCustomerLastUpdateTime(long value) {
        prefs.edit().putLong("customerLastUpdateTime", value).apply();
    }

    public void setCustomerTelphone(String value) {
        prefs.edit().putString("customerTelphone", value).apply();
    }

    public void setDuty(String value) {
        prefs.edit().putString("duty", value).apply();
    }

    public void setEmail(String value) {
        prefs.edit().putString("email", value).apply();
    }

    public void setEmpCode(String value) {
        prefs.edit().putString("emp_code", value).apply();
    }

    public void setEndTime(long value) {
        // Written with putLong to match the getLong in getEndTime.
        prefs.edit().putLong("endTime", value).apply();
    }

    public void setEntCode(String value) {
        prefs.edit().putString("ent_code", value).apply();
    }

    public void setEntName(String value) {
        prefs.edit().putString("entName", value).apply();
    }

    public void setEntPicPath(String value) {
        prefs.edit().putString("entPicPath", value).apply();
    }

    public void setEntStatus(String value) {
        prefs.edit().putString("entStatus", value).apply();
    }

    public void setGestureLockEnable(boolean value) {
        prefs.edit().putBoolean("gestureLockEnable", value).apply();
    }

    public void setGroupsSetInfo(String value) {
        prefs.edit().putString("groupsSetInfo", value).apply();
    }

    public void setHeaderUrl(String value) {
        prefs.edit().putString("headerUrl", value).apply();
    }

    public void setImLoginId(String value) {
        prefs.edit().putString("imLoginId", value).apply();
    }

    public void setImLoginPwd(String value) {
        prefs.edit().putString("imLoginPwd", value).apply();
    }

    public void setIsOwner(String value) {
        prefs.edit().putString("isOwner", value).apply();
    }

    public void setIsSysAdmin(String value) {
        prefs.edit().putString("isSysAdmin", value).apply();
    }

    public void setLastupdateon(long value) {
        prefs.edit().putLong("lastupdateon", value).apply();
    }

    public void setLoginTime(long value) {
        prefs.edit().putLong("loginTime", value).apply();
    }

    public void setMapType(String value) {
        prefs.edit().putString("mapType", value).apply();
    }

    public void setName(String value) {
        prefs.edit().putString("name", value).apply();
    }

    public void setNotificationEnableOnPcClientLogin(boolean value) {
        // Written under the same key that isNotificationEnableOnPcClientLogin reads, which returns
        // false until this is called.
        prefs.edit().putBoolean("notificationEnableOnPcClientLogin", value).apply();
    }

    public void setOrgCode(String value) {
        prefs.edit().putString("org_code", value).apply();
    }

    public void setOrgName(String value) {
        prefs.edit().putString("orgName", value).apply();
    }

    public void setPcKey(String value) {
        prefs.edit().putString("pcKey", value).apply();
    }

    public void setPcLoginSysTime(long value) {
        prefs.edit().putLong("pcLoginSysTime", value).apply();
    }

    public void setPcOsTypeName(String value) {
        prefs.edit().putString("pcOsTypeName", value).apply();
    }

    public void setPicSaveRank(int value) {
        prefs.edit().putInt("picSaveRank", value).apply();
    }

    public void setProductLastUpdateTime(long value) {
        prefs.edit().putLong("productLastUpdateTime", value).apply();
    }

    public void setRefreshToken(String value) {
        prefs.edit().putString("refreshToken", value).apply();
    }

    public void setRemainDays(int value) {
        prefs.edit().putInt("remainDays", value).apply();
    }

    public void setSavedPasswordMD5(String value) {
        // Stores the string unchanged; any digest has to be computed by the caller before this
        // call.
        prefs.edit().putString("savedPasswordMD5", value).apply();
    }

    public void setSessionId(String value) {
        prefs.edit().putString("sessionId", value).apply();
    }

    public void setTelPhone(String value) {
        // Written to tel_phone, the same snake-case key that getTelPhone reads.
        prefs.edit().putString("tel_phone", value).apply();
    }

    public void setTemplateLastUpdateTime(long value) {
        prefs.edit().putLong("templateLastUpdateTime", value).apply();
    }

    public void setTitle(String value) {
        prefs.edit().putString("title", value).apply();
    }

    public void setUid(String value) {
        // Stores the uid as a value inside this file; which file belongs to which user is fixed by
        // the SharedPreferences passed in, not by this value.
        prefs.edit().putString("uid", value).apply();
    }

    public void setUserEntCode(String value) {
        prefs.edit().putString("userEntCode", value).apply();
    }

    public void setUserImageUrl(String value) {
        // Like every setter here it uses apply, so the disk write finishes after the call returns
        // and may not happen if the process ends first.
        prefs.edit().putString("userImageUrl", value).apply();
    }
}
