/*
 * Builds and caches the xUtils DaoConfig that sets each database's file name, schema version and
 * upgrade handler. getConfig is the entry point: it resolves a null name to the per-user common
 * database, then returns the config cached under that name or has createConfig build one and
 * stores it. The cache is a static HashMap, so a name keeps its first config for the life of the
 * process. The nested listeners run when DbUtils finds a stored version lower than the configured
 * one; only the IM listener alters tables.
 */
package com.talnodex.util.database;

import android.content.Context;
import android.util.Log;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DaoConfig;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.Map;

public class DaoConfigFactory {

    private static Map<String,DaoConfig> configs = new HashMap<String, DaoConfig>();

    /**
     * Version numbers are chosen by name: the offline HTTP database gets 4, either common database
     * name gets 5, the IM database gets 9, and any other name gets 2 with a listener that does
     * nothing. Raising one of these numbers is what makes DbUtils call that database's onUpgrade.
     */
    public static DaoConfig createConfig(Context context,String daoName){
        DaoConfig config = new DaoConfig(context);
        if(daoName.equals(ApiUrls.getHttpOfflineDbName())){
            config.setDbName(daoName);
            config.setDbVersion(4);
            config.setDbUpgradeListener(new HttpOfflineDbUpgradeListener());
        }else if(daoName.equals(ApiUrls.getCommonDbNameForUser()) || daoName.equals(ApiUrls.getDefaultCommonDbName())){
            config.setDbName(daoName);
            config.setDbVersion(5);
            config.setDbUpgradeListener(new NoopDbUpgradeListener());
        }else if(daoName.equals(ApiUrls.getImDbName())){
            config.setDbName(daoName);
            config.setDbVersion(9);
            config.setDbUpgradeListener(new ImDbUpgradeListener());
        }else {
            config.setDbName(daoName);
            config.setDbVersion(2);
            config.setDbUpgradeListener(new DefaultDbUpgradeListener());
        }
        return config;
    }

    public static DaoConfig getConfig(Context context,String daoName){
        // Null means the per-user common database, so getConfig(ctx, null) and getConfig(ctx,
        // ApiUrls.getCommonDbNameForUser()) share one cache entry.
        String name = daoName==null?ApiUrls.getCommonDbNameForUser():daoName;
        DaoConfig config = null;

        // The cache key is the resolved name, so a Context passed on a later call is ignored once
        // that name is cached.
        if(configs.containsKey(name)){
            config = configs.get(name);
        }else{
            config = createConfig(context,name);
            configs.put(name,config);
        }
        return config;
    }

    /**空实现的闭嘴!*/
    private static class DefaultDbUpgradeListener implements DbUpgradeListener {
        @Override
        public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {}
    }

    private static class HttpOfflineDbUpgradeListener implements DbUpgradeListener{
        @Override
        public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
            Logs.info("DaoConfigFactory","HttpOfflineDataDb onUpgrade");
        }
    }

    private static class ImDbUpgradeListener implements DbUpgradeListener{
        @Override
        public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
            Logs.info("DaoConfigFactory","IMDataDb onUpgrade");
            // Steps build on each other: from version 6 all three ALTERs run, and from 8 only the
            // last one. Each failure is logged and swallowed, so a failed step does not stop the
            // later steps.
            String IMCustomerSetting = "com_talnodex_im_dao_IMCustomerSettings";
            // Gated on oldVersion, so it runs only when upgrading from a version below 7.
            if(oldVersion < 7){
                try {
                    dbUtils.execNonQuery("alter table "+IMCustomerSetting+" add timeUpdateon int");
                } catch (DbException e) {
                    Logs.error("DaoConfigFactory", "upgrade im.db to 7 fail: " + Log.getStackTraceString(e));
                }
            }
            String friendInfo = "im_friend_info";
            if(oldVersion < 8){
                try {
                    dbUtils.execNonQuery("ALTER TABLE "+friendInfo+" ADD stopState text");
                } catch (DbException e) {
                    Logs.error("DaoConfigFactory", "upgrade im.db to 8 fail: " + Log.getStackTraceString(e));
                }
            }
            String groupInfo = "im_group_info";
            if(oldVersion < 9){
                try {
                    dbUtils.execNonQuery("ALTER TABLE "+groupInfo+" ADD code text");
                } catch (DbException e) {
                    Logs.error("DaoConfigFactory", "upgrade im.db to 8 fail: " + Log.getStackTraceString(e));
                }
            }
        }
    }
}
