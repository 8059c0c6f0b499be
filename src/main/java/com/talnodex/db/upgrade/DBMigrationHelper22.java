/*
 * Upgrade step that logs its run and passes the card DAO class to DaoTableMigrator, deleting no
 * rows itself.
 */
package com.talnodex.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.talnodex.db.dao.CardDao;
import com.talnodex.log.Logs;

public class DBMigrationHelper22 extends BaseMigrationHelper {
    @Override
    public void onUpgrade(SQLiteDatabase db) {
        Logs.info("DBMigrationHelper22", "onUpgrade");
        DaoTableMigrator.migrate(db, CardDao.class);
    }
}
