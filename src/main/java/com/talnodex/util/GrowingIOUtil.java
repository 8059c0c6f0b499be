/*
 * Sends user and company attributes to the GrowingIO analytics SDK. Each public setter forwards
 * one value under its own fixed key through setUserValue to the shared GrowingIO instance.
 */
package com.talnodex.util;

import android.app.Application;

import com.growingio.android.sdk.collection.GrowingIO;

/** Starts the GrowingIO analytics and tells it who the user is. */
public class GrowingIOUtil {

    public static void initGrowingIO(Application application) {
        GrowingIO.getInstance();
    }

    public static void setAccount(String account) {
        setUserValue("account", account);
    }

    public static void setTelephone(String telephone) {
        setUserValue("telephone", telephone);
    }

    public static void setEntCode(String entCode) {
        setUserValue("entCode", entCode);
    }

    public static void setUserName(String userName) {
        setUserValue("userName", userName);
    }

    public static void setEntName(String entName) {
        setUserValue("entName", entName);
    }

    /** The company's state, e.g. whether it is on probation. */
    public static void setProbation(String entStatus) {
        setUserValue("probation", entStatus);
    }

    /**
     * Every setter funnels through here, so the key names live only in the setters above.
     */
    private static void setUserValue(String key, String value) {
        GrowingIO.getInstance().setPeopleVariable(key, value);
    }
}
