/*
 * Keeps the app's login state, saved account fields, client id and package version in one
 * process-wide object. init must run first: it sets the shared storage and copies every persisted
 * field into memory, then reads the version name and code from the package. Each setter writes to
 * storage before updating its field, and getters read only the in-memory copy. A setter called
 * before init has no storage to write to.
 */
package com.talnodex.data;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.storage.AppInfoStorageImpl;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.util.AppUtils;

public class AppInfo {

    /**
     * Set only by init and shared by every setter; persisted values go through it.
     */
    private static AppInfoStorage storage;

	private static AppInfo instance;

    /**
     * 记录用户是否登录
     */
    private boolean isEverUserLogin;

    /**
     * 上次用户是否退出
     */

    private boolean isLastUserLogout;

    /**
     * 上次登录的手机号码
     */
    private String lastLoginUid;

    /**
     * 公众号的名字
     */
    private String officialAccount;

    /**
     * 公众号登录密码
     */
    private String officialAccountPassword;

    /**
     * 保存的手机号码
     */
    private String savedPhoneNumber;

    /**
     * 用户登录使用的设备
     */
    private String clientId;

	private String versionName;
	private int versionCode;

    private String packageId;

	/**
	 * Lazily creates the single instance, whose fields stay empty until init fills them.
	 */
	public static AppInfo getInstance() {
		if (instance == null) {
			synchronized (AppInfo.class) {
				if (instance == null)
					instance = new AppInfo();
			}
		}
		return instance;
	}

	/**
	 * 初始化方法
	 */
	public static void init(Context context) {
	    AppInfo appInfo = AppInfo.getInstance();
        storage = AppInfoStorageImpl.getInstance();
        appInfo.packageId = storage.getPackageId();
        appInfo.isEverUserLogin = storage.isEverUserLogin();
        appInfo.lastLoginUid = storage.getLastLoginUid();
        appInfo.isLastUserLogout = storage.isLastUserLogout();
        appInfo.savedPhoneNumber = storage.getSavedPhoneNumber();
        appInfo.officialAccount = storage.getOfficialAccount();
        appInfo.officialAccountPassword = storage.getOfficialAccountPassword();
        appInfo.clientId = storage.getClientId();

		// Version values come from the installed package each time init runs and are never written
		// to storage.
		appInfo.versionName = AppUtils.getVersionName(context,context.getPackageName());
		appInfo.versionCode = AppUtils.getVersionCode(context,context.getPackageName());
	}

    /**
     * 是否可以登录
     */
	public boolean isLoginAvailable() {
		// True only when a user has logged in before, did not log out last time, and the current
		// user info is full; for example, true, false and full give true.
		return isEverUserLogin && !isLastUserLogout && UserInfo.getUserInfo().isFull();
	}

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        storage.setPackageId(packageId);
        this.packageId = packageId;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isEverUserLogin() {
        return isEverUserLogin;
    }

    public void setEverUserLogin(boolean everUserLogin) {
        storage.setEverUserLogin(everUserLogin);
        isEverUserLogin = everUserLogin;
    }

    /**
     * True when the last user logged out or the user info is incomplete. It ignores
     * isEverUserLogin, so with no past login, no logout and full info, both this and
     * isLoginAvailable return false.
     */
    public boolean needsLogin() {
        return isLastUserLogout || !UserInfo.getUserInfo().isFull();
    }

    public void setLastUserLogout(boolean lastUserLogout) {
        storage.setLastUserLogout(lastUserLogout);
        isLastUserLogout = lastUserLogout;
    }

    public String getLastLoginUid() {
        return lastLoginUid;
    }

    public void setLastLoginUid(String lastLoginUid) {
        storage.setLastLoginUid(lastLoginUid);
        this.lastLoginUid = lastLoginUid;
    }

    public String getOfficialAccount() {
        return officialAccount;
    }

    public void setOfficialAccount(String officialAccount) {
        storage.setOfficialAccount(officialAccount);
        this.officialAccount = officialAccount;
    }

    public String getOfficialAccountPassword() {
        return officialAccountPassword;
    }

    public void setOfficialAccountPassword(String officialAccountPassword) {
        storage.setOfficialAccountPassword(officialAccountPassword);
        this.officialAccountPassword = officialAccountPassword;
    }

    public String getSavedPhoneNumber() {
        return savedPhoneNumber;
    }

    public void setSavedPhoneNumber(String savedPhoneNumber) {
        storage.setSavedPhoneNumber(savedPhoneNumber);
        this.savedPhoneNumber = savedPhoneNumber;
    }

    /**
     * An empty id is replaced by the padded device id, which setClientId also persists, so later
     * calls return the stored value.
     */
    public String getClientId() {
        if (TextUtils.isEmpty(clientId)) {
            setClientId(LoginManager.getPaddedDeviceId(SOSApplication.getAppContext()));
        }
        return clientId;
    }

    public void setClientId(String clientId) {
        storage.setClientId(clientId);
        this.clientId = clientId;
    }

    /**
     * Static shortcut that the settings cache uses to find which user's settings to load.
     */
    public static String getCurrentLastLoginUid() {
        AppInfo appInfo = AppInfo.getInstance();
        if (appInfo != null) {
            return appInfo.getLastLoginUid();
        }
        throw new IllegalStateException("appinfo must be not null");
    }

	@Override
	public String toString() {
		return "AppInfo{" +
				"isEverUserLogin=" + isEverUserLogin +
				", isLastUserLogout=" + isLastUserLogout +
				", lastLoginUid='" + lastLoginUid + '\'' +
				", officialAccount='" + officialAccount + '\'' +
				", officialAccountPassword='" + officialAccountPassword + '\'' +
				", savedPhoneNumber='" + savedPhoneNumber + '\'' +
				", clientId='" + clientId + '\'' +
				", versionName='" + versionName + '\'' +
				", versionCode=" + versionCode +
                ", packageId='" + packageId + '\'' +
				'}';
	}

}
