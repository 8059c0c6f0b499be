/*
 * Upgrade step that passes the phone recognize DAO class to DaoTableMigrator, with no logging or
 * deletes.
 */
package com.talnodex.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.talnodex.db.dao.PhoneRecognizeDao;

public class DBMigrationHelper28 extends BaseMigrationHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        DaoTableMigrator.migrate(db, PhoneRecognizeDao.class);
    }
}
