/*
 * Keeps the profile and session data of the logged-in user in one shared instance. Most fields are
 * mirrored into a UserInfoStore that is loaded by user id. getUserInfo hands out that instance and
 * builds a new one from storage whenever the uid it holds no longer matches AppInfo's current
 * login uid; init then copies the stored values into fields. Each setter writes to the store first
 * and then to the field, so reads come from memory while changes persist. The static save methods
 * merge login, registration and enterprise-code-exception responses into the shared instance,
 * skipping empty strings and zero times so earlier values survive.
 */
package com.talnodex.data;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.data.storage.UserInfoParser;
import com.talnodex.entity.BaseEntity;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.RegisterResultData;
import com.talnodex.user.request.entity.UserInfo2;

/**
 * Instances come only from getUserInfo, so callers share one object. A reference kept across a
 * user switch keeps the old user's uid and store, because getUserInfo then builds a new object
 * instead of reusing this one.
 */
public class UserInfo extends BaseEntity {

    /**
     * Volatile so that the unlocked first check in getUserInfo sees a fully assigned reference,
     * published only from inside the lock.
     */
    private static volatile UserInfo userInfo;


    private String uid;
    private String account;
    private String address;
    private String clientManagerInfo;
    private long createon;
    private String empCode;
    private long endTime;
    private int remainDays;
    private String entCode;

    private String entName;
    private String entStatus;
    private String groupsSetInfo;
    private String imLoginId;
    private String imLoginPwd;
    private String isOwner;
    private String isSysAdmin;
    private long lastupdateon;

    private String name;
    private String orgCode;
    private String refreshToken;
    private String sessionId;
    private String telPhone;

    private String userEntCode;

    private String userImageUrl;

    private String email;
    private String birthday;
    private String title;
    /**
     * A non-empty value marks a PC-client login for isPCClientLogin and, through it, for
     * isNotificationEnable.
     */
    private String pcOsTypeName;
    private long pcLoginSysTime;
    private String appType;
    private String configLoginType;
    private String customerTelphone;
    private String activeUrl;
    private String pcKey;

    boolean isGestureLockEnable;

    private String savedPasswordMD5;

    private String headerUrl;

    private String orgName;

    private String entPicPath;

    private long loginTime;

    private String confData;

    private String duty;

    /**
     * Map provider key. When the saved value is empty, init replaces it with a default constant
     * through setMapType.
     */
    private String mapType;

    private boolean isBindWechat;
    private boolean isBindQQ;
    private boolean isBindWeibo;


    /**
     * Image-save level. init replaces a stored value of zero or less with 2.
     */
    private int picSaveRank;

    /**
     * Read by isNotificationEnable only while a PC-client login is active; at other times
     * notifications count as enabled whatever this holds.
     */
    private boolean notificationEnableOnPcClientLogin;

    private long customerLastUpdateTime;

    private long templateLastUpdateTime;

    private long productLastUpdateTime;

    private int countLocationFailedTimes;


    /**
     * Backing store for the user id passed to init. Every setter calls it before updating its
     * field, so setters depend on init having loaded a store.
     */
    private UserInfoStore userInfoOperator;

    public int getCountLocationFailedTimes() {
        return countLocationFailedTimes;
    }

    /**
     * Same order in every setter: the store is updated first and the field second. If the store
     * call throws, the assignment is not reached and the field keeps its previous value.
     */
    public void setCountLocationFailedTimes(int countLocationFailedTimes) {
        userInfoOperator.setCountLocationFailedTimes(countLocationFailedTimes);
        this.countLocationFailedTimes = countLocationFailedTimes;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        userInfoOperator.setBirthday(birthday);
        this.birthday = birthday;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        userInfoOperator.setUid(uid);
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        userInfoOperator.setAccount(account);
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        userInfoOperator.setAddress(address);
        this.address = address;
    }

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        userInfoOperator.setCreateon(createon);
        this.createon = createon;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        userInfoOperator.setEmpCode(empCode);
        this.empCode = empCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        userInfoOperator.setEndTime(endTime);
        this.endTime = endTime;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        userInfoOperator.setRemainDays(remainDays);
        this.remainDays = remainDays;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        userInfoOperator.setEntCode(entCode);
        this.entCode = entCode;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        userInfoOperator.setEntName(entName);
        this.entName = entName;
    }

    public String getEntStatus() {
        return entStatus;
    }

    public void setEntStatus(String entStatus) {
        userInfoOperator.setEntStatus(entStatus);
        this.entStatus = entStatus;
    }

    public String getGroupsSetInfo() {
        return groupsSetInfo;
    }

    public void setGroupsSetInfo(String groupsSetInfo) {
        userInfoOperator.setGroupsSetInfo(groupsSetInfo);
        this.groupsSetInfo = groupsSetInfo;
    }

    public String getImLoginId() {
        return imLoginId;
    }

    public void setImLoginId(String imLoginId) {
        userInfoOperator.setImLoginId(imLoginId);
        this.imLoginId = imLoginId;
    }

    public String getImLoginPwd() {
        return imLoginPwd;
    }

    public void setImLoginPwd(String imLoginPwd) {
        userInfoOperator.setImLoginPwd(imLoginPwd);
        this.imLoginPwd = imLoginPwd;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        userInfoOperator.setIsOwner(isOwner);
        this.isOwner = isOwner;
    }

    public String getIsSysAdmin() {
        return isSysAdmin;
    }

    public void setIsSysAdmin(String isSysAdmin) {
        userInfoOperator.setIsSysAdmin(isSysAdmin);
        this.isSysAdmin = isSysAdmin;
    }

    public long getLastupdateon() {
        return lastupdateon;
    }

    public void setLastupdateon(long lastupdateon) {
        userInfoOperator.setLastupdateon(lastupdateon);
        this.lastupdateon = lastupdateon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        userInfoOperator.setName(name);
        this.name = name;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        userInfoOperator.setOrgCode(orgCode);
        this.orgCode = orgCode;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        userInfoOperator.setRefreshToken(refreshToken);
        this.refreshToken = refreshToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        userInfoOperator.setSessionId(sessionId);
        this.sessionId = sessionId;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        userInfoOperator.setTelPhone(telPhone);
        this.telPhone = telPhone;
    }

    public String getUserEntCode() {
        return userEntCode;
    }

    public void setUserEntCode(String userEntCode) {
        userInfoOperator.setUserEntCode(userEntCode);
        this.userEntCode = userEntCode;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        userInfoOperator.setUserImageUrl(userImageUrl);
        this.userImageUrl = userImageUrl;
    }

    public boolean isGestureLockEnable() {
        return isGestureLockEnable;
    }

    public void setGestureLockEnable(boolean gestureLockEnable) {
        userInfoOperator.setGestureLockEnable(gestureLockEnable);
        isGestureLockEnable = gestureLockEnable;
    }

    public String getSavedPasswordMD5() {
        return savedPasswordMD5;
    }

    public void setSavedPasswordMD5(String savedPasswordMD5) {
        userInfoOperator.setSavedPasswordMD5(savedPasswordMD5);
        this.savedPasswordMD5 = savedPasswordMD5;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        userInfoOperator.setHeaderUrl(headerUrl);
        this.headerUrl = headerUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        userInfoOperator.setOrgName(orgName);
        this.orgName = orgName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        userInfoOperator.setEmail(email);
        this.email = email;
    }

    public String getEntPicPath() {
        return entPicPath;
    }

    public void setEntPicPath(String entPicPath) {
        userInfoOperator.setEntPicPath(entPicPath);
        this.entPicPath = entPicPath;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        userInfoOperator.setLoginTime(loginTime);
        this.loginTime = loginTime;
    }

    public String getConfData() {
        return confData;
    }

    public void setConfData(String confData) {
        userInfoOperator.setConfData(confData);
        this.confData = confData;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        userInfoOperator.setDuty(duty);
        this.duty = duty;
    }

    public String getClientManagerInfo() {
        return clientManagerInfo;
    }

    public void setClientManagerInfo(String clientManagerInfo) {
        userInfoOperator.setClientManagerInfo(clientManagerInfo);
        this.clientManagerInfo = clientManagerInfo;
    }

    public String getMapType() {
        // 默认值（init 中设置的常量）按 baidu.all 返回
        return mapType == "com.talnodex.sales.gaode" ? "com.talnodex.sales.baidu.all" : mapType;
    }

    /**
     * init calls this with the default constant when the stored map type is empty, so that default
     * is both written to the store and cached.
     */
    public void setMapType(String mapType) {
        userInfoOperator.setMapType(mapType);
        this.mapType = mapType;
    }

    public boolean isBindWechat() {
        return isBindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        userInfoOperator.setBindWechat(bindWechat);
        isBindWechat = bindWechat;
    }

    public boolean isBindQQ() {
        return isBindQQ;
    }

    public void setBindQQ(boolean bindQQ) {
        userInfoOperator.setBindQQ(bindQQ);
        isBindQQ = bindQQ;
    }

    public boolean isBindWeibo() {
        return isBindWeibo;
    }

    public void setBindWeibo(boolean bindWeibo) {
        userInfoOperator.setBindWeibo(bindWeibo);
        isBindWeibo = bindWeibo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        userInfoOperator.setTitle(title);
        this.title = title;
    }

    public String getPcOsTypeName() {
        return pcOsTypeName;
    }

    public void setPcOsTypeName(String pcOsTypeName) {
        userInfoOperator.setPcOsTypeName(pcOsTypeName);
        this.pcOsTypeName = pcOsTypeName;
    }

    public long getPcLoginSysTime() {
        return pcLoginSysTime;
    }

    public void setPcLoginSysTime(long pcLoginSysTime) {
        userInfoOperator.setPcLoginSysTime(pcLoginSysTime);
        this.pcLoginSysTime = pcLoginSysTime;
    }

    public String getPcKey() {
        return pcKey;
    }

    public void setPcKey(String pcKey) {
        userInfoOperator.setPcKey(pcKey);
        this.pcKey = pcKey;
    }


    public int getPicSaveRank() {
        return picSaveRank;
    }

    public void setPicSaveRank(int picSaveRank) {
        userInfoOperator.setPicSaveRank(picSaveRank);
        this.picSaveRank = picSaveRank;
    }

    public boolean isNotificationEnableOnPcClientLogin() {
        return notificationEnableOnPcClientLogin;
    }

    public void setNotificationEnableOnPcClientLogin(boolean notificationEnableOnPcClientLogin) {
        userInfoOperator.setNotificationEnableOnPcClientLogin(notificationEnableOnPcClientLogin);
        this.notificationEnableOnPcClientLogin = notificationEnableOnPcClientLogin;
    }

    public long getCustomerLastUpdateTime() {
        return customerLastUpdateTime;
    }

    public void setCustomerLastUpdateTime(long customerLastUpdateTime) {
        userInfoOperator.setCustomerLastUpdateTime(customerLastUpdateTime);
        this.customerLastUpdateTime = customerLastUpdateTime;
    }

    public long getTemplateLastUpdateTime() {
        return templateLastUpdateTime;
    }

    public void setTemplateLastUpdateTime(long templateLastUpdateTime) {
        userInfoOperator.setTemplateLastUpdateTime(templateLastUpdateTime);
        this.templateLastUpdateTime = templateLastUpdateTime;
    }

    public long getProductLastUpdateTime() {
        return productLastUpdateTime;
    }

    public void setProductLastUpdateTime(long productLastUpdateTime) {
        userInfoOperator.setProductLastUpdateTime(productLastUpdateTime);
        this.productLastUpdateTime = productLastUpdateTime;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        userInfoOperator.setActiveUrl(activeUrl);
        this.activeUrl = activeUrl;
    }

    public String getCustomerTelphone() {
        return customerTelphone;
    }

    public void setCustomerTelphone(String customerTelphone) {
        userInfoOperator.setCustomerTelphone(customerTelphone);
        this.customerTelphone = customerTelphone;
    }

    public String getConfigLoginType() {
        return configLoginType;
    }

    public void setConfigLoginType(String configLoginType) {
        userInfoOperator.setConfigLoginType(configLoginType);
        this.configLoginType = configLoginType;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        userInfoOperator.setAppType(appType);
        this.appType = appType;
    }

    /**
     * 是否是电脑登录
     *
     * @return true 是 电脑登录
     */
    public boolean isPCClientLogin() {
        // saveLoginResultData sets this name to an empty string on each login. Right after a login
        // this returns false until setPcOsTypeName is given a non-empty value.
        return !TextUtils.isEmpty(pcOsTypeName);
    }

    public boolean isNotificationEnable() {
        // The per-user flag decides only during a PC-client login. Example: with pcOsTypeName ""
        // the result is true even when notificationEnableOnPcClientLogin is false; with "Windows"
        // and the flag false, the result is false.
        if (isPCClientLogin()) {
            return notificationEnableOnPcClientLogin;
        } else {
            return true;
        }
    }

    /**
     * Covers the cached profile fields, then appends BaseEntity's own string form. The store
     * reference is not included.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", account='" + account + '\'' +
                ", address='" + address + '\'' +
                ", clientManagerInfo='" + clientManagerInfo + '\'' +
                ", createon=" + createon +
                ", empCode='" + empCode + '\'' +
                ", endTime=" + endTime +
                ", remainDays=" + remainDays +
                ", entCode='" + entCode + '\'' +
                ", entName='" + entName + '\'' +
                ", entStatus='" + entStatus + '\'' +
                ", groupsSetInfo='" + groupsSetInfo + '\'' +
                ", imLoginId='" + imLoginId + '\'' +
                ", imLoginPwd='" + imLoginPwd + '\'' +
                ", isOwner='" + isOwner + '\'' +
                ", isSysAdmin='" + isSysAdmin + '\'' +
                ", lastupdateon=" + lastupdateon +
                ", name='" + name + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", telPhone='" + telPhone + '\'' +
                ", userEntCode='" + userEntCode + '\'' +
                ", userImageUrl='" + userImageUrl + '\'' +
                ", email='" + email + '\'' +
                ", birthday='" + birthday + '\'' +
                ", title='" + title + '\'' +
                ", pcOsTypeName='" + pcOsTypeName + '\'' +
                ", pcLoginSysTime=" + pcLoginSysTime +
                ", appType='" + appType + '\'' +
                ", configLoginType='" + configLoginType + '\'' +
                ", customerTelphone='" + customerTelphone + '\'' +
                ", activeUrl='" + activeUrl + '\'' +
                ", pcKey='" + pcKey + '\'' +
                ", isGestureLockEnable=" + isGestureLockEnable +
                ", savedPasswordMD5='" + savedPasswordMD5 + '\'' +
                ", headerUrl='" + headerUrl + '\'' +
                ", orgName='" + orgName + '\'' +
                ", entPicPath='" + entPicPath + '\'' +
                ", loginTime=" + loginTime +
                ", confData='" + confData + '\'' +
                ", duty='" + duty + '\'' +
                ", mapType='" + mapType + '\'' +
                ", isBindWechat=" + isBindWechat +
                ", isBindQQ=" + isBindQQ +
                ", isBindWeibo=" + isBindWeibo +
                ", picSaveRank=" + picSaveRank +
                ", notificationEnableOnPcClientLogin=" + notificationEnableOnPcClientLogin +
                ", customerLastUpdateTime=" + customerLastUpdateTime +
                ", templateLastUpdateTime=" + templateLastUpdateTime +
                ", productLastUpdateTime=" + productLastUpdateTime +
                ", countLocationFailedTimes=" + countLocationFailedTimes +
                "} " + super.toString();
    }

    /**
     * Private so that instances come only from getUserInfo. A fresh instance has no store until
     * init runs.
     */
    private UserInfo() {
    }

    /**
     * 不确定“当前”用户是否变更了，所以需要判断一下
     */
    public static UserInfo getUserInfo() {
        // Double-checked locking. The fast path skips the lock while the cached user still matches
        // the current login uid. The second check inside the lock stops two threads that both saw
        // a stale instance from each building a replacement.
        if (userInfo == null || !userInfo.isValid()) {
            synchronized (UserInfo.class) {
                if (userInfo == null || !userInfo.isValid()) {
                    // A new object is built rather than re-initializing the old one, so any holder
                    // of the previous instance keeps its former state.
                    UserInfo newUser = new UserInfo();
                    String lastLoginUid = AppInfo.getInstance().getLastLoginUid();
                    // With no last login uid, the instance is published without init: its fields
                    // stay at defaults and its store is unset. Its uid is null, so isValid fails
                    // for it and the next call builds another instance.
                    if (!TextUtils.isEmpty(lastLoginUid)) {
                        newUser.init(lastLoginUid);
                    }
                    // Assigned only after init has finished, so threads reading the volatile field
                    // never see a half-loaded user.
                    userInfo = newUser;
                }
            }
        }
        return userInfo;
    }

    private boolean isValid() {
        // The cached instance is stale when this uid is empty or differs from the uid loaded into
        // this object. Example: current "u2" against cached "u1" returns false, which makes
        // getUserInfo rebuild.
        String currentUid = AppInfo.getCurrentLastLoginUid();
        if (TextUtils.isEmpty(currentUid)) {
            return false;
        }
        return currentUid.equals(uid);
    }

    /**
     * Loads the store for userId and copies its values into the fields. If the load returns null,
     * every field keeps its default and the store stays null.
     */
    public void init(String userId) {
        userInfoOperator = UserInfoParser.load(userId);

        // Values are assigned straight to fields rather than through setters, so nothing is
        // written back to the store during the copy; the map-type default below is the one
        // exception.
        if (userInfoOperator != null) {
            birthday = userInfoOperator.getBirthday();
            uid = userInfoOperator.getUid();
            account = userInfoOperator.getAccount();
            address = userInfoOperator.getAddress();
            createon = userInfoOperator.getCreateon();
            empCode = userInfoOperator.getEmpCode();
            endTime = userInfoOperator.getEndTime();
            remainDays = userInfoOperator.getRemainDays();
            entCode = userInfoOperator.getEntCode();
            entName = userInfoOperator.getEntName();
            entStatus = userInfoOperator.getEntStatus();
            groupsSetInfo = userInfoOperator.getGroupsSetInfo();
            imLoginId = userInfoOperator.getImLoginId();
            imLoginPwd = userInfoOperator.getImLoginPwd();
            isOwner = userInfoOperator.getIsOwner();
            isSysAdmin = userInfoOperator.getIsSysAdmin();
            lastupdateon = userInfoOperator.getLastupdateon();
            name = userInfoOperator.getName();
            orgCode = userInfoOperator.getOrgCode();
            refreshToken = userInfoOperator.getRefreshToken();
            sessionId = userInfoOperator.getSessionId();
            telPhone = userInfoOperator.getTelPhone();
            userEntCode = userInfoOperator.getUserEntCode();
            userImageUrl = userInfoOperator.getUserImageUrl();

            savedPasswordMD5 = userInfoOperator.getSavedPasswordMD5();

            headerUrl = userInfoOperator.getHeaderUrl();

            orgName = userInfoOperator.getOrgName();

            email = userInfoOperator.getEmail(); //添加邮箱数据

            entPicPath = userInfoOperator.getEntPicPath(); //添加企业Logo

            loginTime = userInfoOperator.getLoginTime();

            confData = userInfoOperator.getConfData();

            duty = userInfoOperator.getDuty();

            title = userInfoOperator.getTitle();

            clientManagerInfo = userInfoOperator.getClientManagerInfo();

            mapType = userInfoOperator.getMapType();
            if (TextUtils.isEmpty(mapType)) {
                setMapType("com.talnodex.sales.gaode");
            }

            picSaveRank = userInfoOperator.getPicSaveRank();
            // Unlike the map type, this default is set on the field only. A stored 0 stays 0 in
            // the store while the cached value reads 2.
            if (picSaveRank <= 0) {
                picSaveRank = 2;//保存图片默认等级
            }

            pcKey = userInfoOperator.getPcKey();
            pcOsTypeName = userInfoOperator.getPcOsTypeName();
            pcLoginSysTime = userInfoOperator.getPcLoginSysTime();

            notificationEnableOnPcClientLogin = userInfoOperator.isNotificationEnableOnPcClientLogin();

            customerLastUpdateTime = userInfoOperator.getCustomerLastUpdateTime();
            templateLastUpdateTime = userInfoOperator.getTemplateLastUpdateTime();
            productLastUpdateTime = userInfoOperator.getProductLastUpdateTime();

            countLocationFailedTimes = userInfoOperator.getCountLocationFailedTimes();

            appType = userInfoOperator.getAppType();
            configLoginType = userInfoOperator.getConfigLoginType();
            customerTelphone = userInfoOperator.getCustomerTelphone();
            activeUrl = userInfoOperator.getActiveUrl();
        }
    }

    /**
     * Merges a login response into the shared user. Each string is applied only when non-empty and
     * each long time only when non-zero, so a missing value keeps what was stored before. Example:
     * an empty entName leaves the stored name, while a new sessionId replaces the old one in both
     * field and store.
     */
    public static void saveLoginResultData(LoginResultData loginResultData) {
        // Fetched once at the start. setUid below changes the uid this instance holds, which is
        // what isValid compares on the next getUserInfo call.
        UserInfo user = UserInfo.getUserInfo();
        if (user == null) {
            return;
        }
        String birthday = loginResultData.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            user.setBirthday(birthday);
        }
        String uid = loginResultData.getUid();
        if (!TextUtils.isEmpty(uid)) {
            user.setUid(uid);
        }
        String account = loginResultData.getAccount();
        if (!TextUtils.isEmpty(account)) {
            user.setAccount(account);
        }
        String address = loginResultData.getAddress();
        if (!TextUtils.isEmpty(address)) {
            user.setAddress(address);
        }
        // Zero is treated as absent for these long values, so a response with createon 0 does not
        // overwrite the stored creation time.
        long createon = loginResultData.getCreateon();
        if (createon != 0) {
            user.setCreateon(createon);
        }
        String empCode = loginResultData.getEmpCode();
        if (!TextUtils.isEmpty(empCode)) {
            user.setEmpCode(empCode);
        }
        long endTime = loginResultData.getEndTime();
        if (endTime != 0) {
            user.setEndTime(endTime);
        }
        // Applied without a check, so a response carrying 0 remaining days overwrites the stored
        // count.
        user.setRemainDays(loginResultData.getRemainDays());
        String entCode = loginResultData.getEntCode();
        if (!TextUtils.isEmpty(entCode)) {
            user.setEntCode(entCode);
        }
        String entName = loginResultData.getEntName();
        if (!TextUtils.isEmpty(entName)) {
            user.setEntName(entName);
        }
        String entStatus = loginResultData.getEntStatus();
        if (!TextUtils.isEmpty(entStatus)) {
            user.setEntStatus(entStatus);
        }
        String imLoginId = loginResultData.getImLoginId();
        if (!TextUtils.isEmpty(imLoginId)) {
            user.setImLoginId(imLoginId);
        }
        String imLoginPwd = loginResultData.getImLoginPwd();
        if (!TextUtils.isEmpty(imLoginPwd)) {
            user.setImLoginPwd(imLoginPwd);
        }
        String isOwner = loginResultData.getIsOwner();
        if (!TextUtils.isEmpty(isOwner)) {
            user.setIsOwner(isOwner);
        }
        String isSysAdmin = loginResultData.getIsSysAdmin();
        if (!TextUtils.isEmpty(isSysAdmin)) {
            user.setIsSysAdmin(isSysAdmin);
        }
        long lastupdateon = loginResultData.getLastupdateon();
        if (lastupdateon != 0) {
            user.setLastupdateon(lastupdateon);
        }
        String name = loginResultData.getName();
        if (!TextUtils.isEmpty(name)) {
            user.setName(name);
        }
        String orgCode = loginResultData.getOrgCode();
        if (!TextUtils.isEmpty(orgCode)) {
            user.setOrgCode(orgCode);
        }
        String refreshToken = loginResultData.getRefreshToken();
        if (!TextUtils.isEmpty(refreshToken)) {
            user.setRefreshToken(refreshToken);
        }
        String sessionId = loginResultData.getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            user.setSessionId(sessionId);
        }
        String telPhone = loginResultData.getTelPhone();
        if (!TextUtils.isEmpty(telPhone)) {
            user.setTelPhone(telPhone);
        }
        String userEntCode = loginResultData.getUserEntCode();
        if (!TextUtils.isEmpty(userEntCode)) {
            user.setUserEntCode(userEntCode);
        }
        // The response calls this field userImage; it is saved as userImageUrl.
        String userImage = loginResultData.getUserImage();
        if (!TextUtils.isEmpty(userImage)) {
            user.setUserImageUrl(userImage);
        }
        String email = loginResultData.getEmail();
        if (!TextUtils.isEmpty(email)) {
            user.setEmail(email);
        }
        String title = loginResultData.getTitle();
        if (!TextUtils.isEmpty(title)) {
            user.setTitle(title);
        }
        // These two arrive as Gson JsonElement trees and are stored as their JSON text. A null
        // element leaves the stored text unchanged.
        JsonElement clientManagerInfo = loginResultData.getClientManagerInfo();
        if (clientManagerInfo != null) {
            user.setClientManagerInfo(clientManagerInfo.toString());
        }
        JsonElement groupsSetInfo = loginResultData.getGroupsSetInfo();
        if (groupsSetInfo != null) {
            user.setGroupsSetInfo(groupsSetInfo.toString());
        }

        // Always cleared on login, so afterwards isPCClientLogin reports false and
        // isNotificationEnable returns true. The PC login time on the next line is copied as
        // given, including 0.
        user.setPcOsTypeName("");
        user.setPcLoginSysTime(loginResultData.getPcLoginSysTime());

        String appType = loginResultData.getAppType();
        if (!TextUtils.isEmpty(appType)) {
            user.setAppType(appType);
        }

        String configLoginType = loginResultData.getConfigLoginType();
        if (!TextUtils.isEmpty(configLoginType)) {
            user.setConfigLoginType(configLoginType);
        }

        String customerTelphone = loginResultData.getCustomerTelphone();
        if (!TextUtils.isEmpty(customerTelphone)) {
            user.setCustomerTelphone(customerTelphone);
        }
        String activeUrl = loginResultData.getActiveUrl();
        if (!TextUtils.isEmpty(activeUrl)) {
            user.setActiveUrl(activeUrl);
        }
    }

    /**
     * Applies the part of the user data carried by UserInfo2, skipping empty strings as the login
     * merge does. Fields not set here keep their previous values.
     */
    public static void saveLoginEntCodeExceptionResultData(UserInfo2 userInfo2) {
        UserInfo user = getUserInfo();
        if (user == null) {
            return;
        }
        String uid = userInfo2.getUid();
        if (!TextUtils.isEmpty(uid)) {
            user.setUid(uid);
        }
        String userEntCode = userInfo2.getUserEntCode();
        if (!TextUtils.isEmpty(userEntCode)) {
            user.setUserEntCode(userEntCode);
        }
        String telPhone = userInfo2.getTelPhone();
        if (!TextUtils.isEmpty(telPhone)) {
            user.setTelPhone(telPhone);
        }
        // UserInfo2 calls this userName; it is saved as the profile name.
        String userName = userInfo2.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            user.setName(userName);
        }
        String imLoginId = userInfo2.getImLoginId();
        if (!TextUtils.isEmpty(imLoginId)) {
            user.setImLoginId(imLoginId);
        }
        String imLoginPwd = userInfo2.getImLoginPwd();
        if (!TextUtils.isEmpty(imLoginPwd)) {
            user.setImLoginPwd(imLoginPwd);
        }
    }

    /**
     * Registration supplies only the uid and the two IM login values; each is written only when
     * non-empty.
     */
    public static void saveRegisterResultData(RegisterResultData registerResultData) {
        UserInfo user = UserInfo.getUserInfo();
        if (user == null) {
            return;
        }
        String uid = registerResultData.getUid();
        if (!TextUtils.isEmpty(uid)) {
            user.setUid(uid);
        }
        String imLoginId = registerResultData.getImLoginId();
        if (!TextUtils.isEmpty(imLoginId)) {
            user.setImLoginId(imLoginId);
        }
        String imLoginPwd = registerResultData.getImLoginPwd();
        if (!TextUtils.isEmpty(imLoginPwd)) {
            user.setImLoginPwd(imLoginPwd);
        }
    }

    /**
     * True only when uid, telPhone, entCode, empCode and orgCode are all non-empty. A null or ""
     * in any one of them gives false.
     */
    public boolean isFull() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(telPhone) && !TextUtils.isEmpty(entCode) && !TextUtils.isEmpty(empCode) && !TextUtils.isEmpty(orgCode);
    }

    /**
     * The comparison starts from the constant, so a null isSysAdmin gives false rather than an
     * exception. "0" marks enterprise admin here, "1" marks department admin below, and any other
     * code is neither.
     */
    public boolean isEntAdmin() {
        return "0".equals(isSysAdmin);
    }

    public boolean isDepAdmin() {
        return "1".equals(isSysAdmin);
    }
}
