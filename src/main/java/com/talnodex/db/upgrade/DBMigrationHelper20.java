/*
 * Upgrade step: deletes EMPLOYEE rows with a null code, passes the employee DAO class to
 * DaoTableMigrator, then deletes DATA_RECORDS rows tagged EMPLOYEE or EMPLOYEE_NOT_ACTIVE.
 */
package com.talnodex.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.talnodex.db.dao.DataRecordsDao;
import com.talnodex.db.dao.EmployeeDao;
import com.talnodex.log.Logs;

public class DBMigrationHelper20 extends BaseMigrationHelper {
    @Override
    public void onUpgrade(SQLiteDatabase db) {
        Logs.info("DBMigrationHelper20", "onUpgrade");

        //清除编码为空的员工数据
        db.delete("EMPLOYEE", "code is null", null);
        // Runs after the null-code delete, so the migration only sees employees that have a code.
        DaoTableMigrator.migrate(db, EmployeeDao.class);

        //清除员工缓存
        db.delete("DATA_RECORDS",
                DataRecordsDao.Properties.Tablename.columnName + "=?", new String[] {"EMPLOYEE"});
        db.delete("DATA_RECORDS",
                DataRecordsDao.Properties.Tablename.columnName + "=?", new String[] {"EMPLOYEE_NOT_ACTIVE"});
    }
}
