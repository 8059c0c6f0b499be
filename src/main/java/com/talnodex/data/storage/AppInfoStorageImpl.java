/*
 * Backs the app-wide state with one SharedPreferences file, app_info, opened in private mode.
 * getInstance creates the single object on its first call from the application context, and
 * because it is synchronized, two threads cannot create two objects. Each getter reads its key
 * with a null or false default, and each setter writes one key and calls apply, so the new value
 * is visible at once while the disk write happens in the background.
 */
package com.talnodex.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.AppInfoStorage;

/**
 * Keeps the app-wide state in the "app_info" preferences file.
 */
public class AppInfoStorageImpl implements AppInfoStorage {

    /**
     * Created lazily; stays null until the first getInstance call.
     */
    private static AppInfoStorageImpl instance;

    private final SharedPreferences prefs;

    private AppInfoStorageImpl(Context context) {
        // Only getInstance calls this private constructor, so it runs at most once per process.
        // The context must be non-null by then, or this line throws.
        prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
    }

    public static synchronized AppInfoStorageImpl getInstance() {
        if (instance == null) {
            instance = new AppInfoStorageImpl(SOSApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public String getClientId() {
        return prefs.getString("clientId", null);
    }

    @Override
    public void setClientId(String value) {
        prefs.edit().putString("clientId", value).apply();
    }

    @Override
    public String getLastLoginUid() {
        return prefs.getString("lastLoginUid", null);
    }

    @Override
    public void setLastLoginUid(String value) {
        prefs.edit().putString("lastLoginUid", value).apply();
    }

    @Override
    public String getOfficialAccount() {
        return prefs.getString("officialAccount", null);
    }

    @Override
    public void setOfficialAccount(String value) {
        prefs.edit().putString("officialAccount", value).apply();
    }

    @Override
    public String getOfficialAccountPassword() {
        return prefs.getString("officialAccountPassword", null);
    }

    @Override
    public void setOfficialAccountPassword(String value) {
        prefs.edit().putString("officialAccountPassword", value).apply();
    }

    @Override
    public String getPackageId() {
        return prefs.getString("packageId", null);
    }

    @Override
    public void setPackageId(String value) {
        prefs.edit().putString("packageId", value).apply();
    }

    @Override
    public String getSavedPhoneNumber() {
        return prefs.getString("savedPhoneNumber", null);
    }

    @Override
    public void setSavedPhoneNumber(String value) {
        prefs.edit().putString("savedPhoneNumber", value).apply();
    }

    @Override
    public boolean isEverUserLogin() {
        // False when the key is absent, as on a first run, and likewise for isLastUserLogout.
        return prefs.getBoolean("everUserLogin", false);
    }

    @Override
    public void setEverUserLogin(boolean value) {
        prefs.edit().putBoolean("everUserLogin", value).apply();
    }

    @Override
    public boolean isLastUserLogout() {
        return prefs.getBoolean("lastUserLogout", false);
    }

    @Override
    public void setLastUserLogout(boolean value) {
        prefs.edit().putBoolean("lastUserLogout", value).apply();
    }
}
