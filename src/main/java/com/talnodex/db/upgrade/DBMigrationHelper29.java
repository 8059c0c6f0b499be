/*
 * Upgrade step that passes the four schedule DAO classes to DaoTableMigrator, plan tables first,
 * then execution tables.
 */
package com.talnodex.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.talnodex.db.dao.ExecSelfScheduleEntityDao;
import com.talnodex.db.dao.ExecSubScheduleEntityDao;
import com.talnodex.db.dao.PlanSelfScheduleEntityDao;
import com.talnodex.db.dao.PlanSubScheduleEntityDao;

public class DBMigrationHelper29 extends BaseMigrationHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // These are the same four DAO classes as in DBMigrationHelper21, but that helper migrates
        // the execution tables first and also logs.
        DaoTableMigrator.migrate(db, PlanSelfScheduleEntityDao.class);
        DaoTableMigrator.migrate(db, PlanSubScheduleEntityDao.class);
        DaoTableMigrator.migrate(db, ExecSelfScheduleEntityDao.class);
        DaoTableMigrator.migrate(db, ExecSubScheduleEntityDao.class);
    }
}
