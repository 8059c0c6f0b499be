/*
 * Contract for state that belongs to the app rather than to one user: each value has a getter and
 * setter pair, eight pairs in all, six of strings and two of booleans.
 */
package com.talnodex.data;

/**
 * Where the app-wide state of {@link AppInfo} is kept between runs.
 */
public interface AppInfoStorage {

    String getClientId();

    void setClientId(String value);

    String getLastLoginUid();

    void setLastLoginUid(String value);

    String getOfficialAccount();

    void setOfficialAccount(String value);

    String getOfficialAccountPassword();

    void setOfficialAccountPassword(String value);

    String getPackageId();

    void setPackageId(String value);

    String getSavedPhoneNumber();

    void setSavedPhoneNumber(String value);

    boolean isEverUserLogin();

    void setEverUserLogin(boolean value);

    boolean isLastUserLogout();

    void setLastUserLogout(boolean value);
}
