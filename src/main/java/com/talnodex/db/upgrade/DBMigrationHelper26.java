/*
 * Upgrade step that passes the commodity model DAO class to DaoTableMigrator, with no logging or
 * deletes.
 */
package com.talnodex.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.talnodex.db.dao.CommodityModelEntityDao;

public class DBMigrationHelper26 extends BaseMigrationHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        DaoTableMigrator.migrate(db, CommodityModelEntityDao.class);
    }

}
