/*
 * Builds the local database name from a fixed prefix plus the current user key.
 */
package com.talnodex.db;

import com.talnodex.config.ApiUrls;

public class DbNameHelper {

    public static String getDbName() {
        // 本地化数据库名
        return "hecomdb_" + ApiUrls.getCurrentUserKey();
    }
}
