/*
 * Upgrade step that passes the employee DAO class to DaoTableMigrator, without logging or deleting
 * rows.
 */
package com.talnodex.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.talnodex.db.dao.EmployeeDao;

public class DBMigrationHelper25 extends BaseMigrationHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        DaoTableMigrator.migrate(db, EmployeeDao.class);
    }

}
