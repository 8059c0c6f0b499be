/*
 * Upgrade step that logs its run, then passes the four schedule DAO classes to DaoTableMigrator
 * one at a time, execution tables before plan tables; DBMigrationHelper29 migrates the same four
 * with plans first.
 */
package com.talnodex.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.talnodex.db.dao.ExecSelfScheduleEntityDao;
import com.talnodex.db.dao.ExecSubScheduleEntityDao;
import com.talnodex.db.dao.PlanSelfScheduleEntityDao;
import com.talnodex.db.dao.PlanSubScheduleEntityDao;
import com.talnodex.log.Logs;

public class DBMigrationHelper21 extends BaseMigrationHelper {
    @Override
    public void onUpgrade(SQLiteDatabase db) {
        Logs.info("DBMigrationHelper21", "onUpgrade");

        DaoTableMigrator.migrate(db, ExecSelfScheduleEntityDao.class);
        DaoTableMigrator.migrate(db, ExecSubScheduleEntityDao.class);
        DaoTableMigrator.migrate(db, PlanSelfScheduleEntityDao.class);
        DaoTableMigrator.migrate(db, PlanSubScheduleEntityDao.class);
    }
}
