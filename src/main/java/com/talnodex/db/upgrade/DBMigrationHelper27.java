/*
 * Upgrade step that deletes every NOTICE row, since the delete has no WHERE clause, before passing
 * the notice DAO class to DaoTableMigrator.
 */
package com.talnodex.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.talnodex.db.dao.NoticeDao;

public class DBMigrationHelper27 extends BaseMigrationHelper {

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // 清除旧的数据
        db.delete("NOTICE", null, null);

        // 迁移当前Table
        DaoTableMigrator.migrate(db, NoticeDao.class);
    }
}
