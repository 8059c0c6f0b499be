/*
 * An upgrade listener that does nothing when DbUtils reports a version change.
 */
package com.talnodex.util.database;

import com.lidroid.xutils.DbUtils;

public class NoopDbUpgradeListener implements DbUtils.DbUpgradeListener{

    @Override
    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {}
}
