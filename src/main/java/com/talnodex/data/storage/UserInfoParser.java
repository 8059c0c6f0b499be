package com.talnodex.data.storage;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfoStore;

/**
 * Opens the stored profile of one user, kept in a preferences file of that user's own.
 */
public class UserInfoParser {

    public static UserInfoStore load(String uid) {
        return new UserInfoStore(SOSApplication.getAppContext()
                .getSharedPreferences("user_info_uid_" + uid, Context.MODE_PRIVATE));
    }
}
