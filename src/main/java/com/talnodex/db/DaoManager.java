package com.talnodex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.dao.DaoMaster;
import com.talnodex.db.dao.TalnodexDaoSession;
import com.talnodex.db.upgrade.BaseMigrationHelper;
import com.talnodex.db.upgrade.DBMigrationHelper20;
import com.talnodex.db.upgrade.DBMigrationHelper21;
import com.talnodex.db.upgrade.DBMigrationHelper22;
import com.talnodex.db.upgrade.DBMigrationHelper25;
import com.talnodex.db.upgrade.DBMigrationHelper26;
import com.talnodex.db.upgrade.DBMigrationHelper27;
import com.talnodex.db.upgrade.DBMigrationHelper28;
import com.talnodex.db.upgrade.DBMigrationHelper29;

/**
 * Holds the greenDAO session of the current user's database, named by {@link DbNameHelper}.
 * The database is opened on first use and dropped by {@link #resetInstance()}, so the next call
 * opens the database of whoever is logged in then; managers that still hold the old session's DAOs
 * (kept when the same user signs in again) go on reading the open handle.
 */
public class DaoManager {

    private static SQLiteDatabase database;
    private static TalnodexDaoSession daoSession;

    private DaoManager() {
    }

    public static TalnodexDaoSession getInstance() {
        return getDaoSession();
    }

    public static synchronized TalnodexDaoSession getDaoSession() {
        if (daoSession == null) {
            database = new OpenHelper(SOSApplication.getAppContext(), DbNameHelper.getDbName()).getWritableDatabase();
            daoSession = new DaoMaster(database).newSession();
        }
        return daoSession;
    }

    public static synchronized void resetInstance() {
        database = null;
        daoSession = null;
    }

    /**
     * Upgrades an existing database one schema version at a time through the migration helper of
     * each version that has one, then creates the tables that the old schema lacked.
     */
    private static class OpenHelper extends DaoMaster.OpenHelper {

        OpenHelper(Context context, String name) {
            super(context, name, null);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                BaseMigrationHelper helper = helperFor(version);
                if (helper != null) {
                    helper.onUpgrade(db);
                }
            }
            DaoMaster.createAllTables(db, true);
        }

        private static BaseMigrationHelper helperFor(int version) {
            switch (version) {
                case 20: return new DBMigrationHelper20();
                case 21: return new DBMigrationHelper21();
                case 22: return new DBMigrationHelper22();
                case 25: return new DBMigrationHelper25();
                case 26: return new DBMigrationHelper26();
                case 27: return new DBMigrationHelper27();
                case 28: return new DBMigrationHelper28();
                case 29: return new DBMigrationHelper29();
                default: return null;
            }
        }
    }
}
