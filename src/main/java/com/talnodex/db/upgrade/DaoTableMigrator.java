package com.talnodex.db.upgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds one DAO's table in its current form and keeps the rows: the old table is renamed, the
 * new one is created through the DAO's createTable, the columns both share are copied over, and
 * the old table is dropped.
 */
public class DaoTableMigrator {

    private DaoTableMigrator() {
    }

    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        String table = config.tablename;
        // For a table named PROJECT, the old rows wait in PROJECT_TEMP.
        String tempTable = table + "_TEMP";
        // Checked before the transaction starts; when the table is absent, migrate only creates
        // it.
        boolean exists = tableExists(db, table);
        db.beginTransaction();
        try {
            // Clears any leftover table of that name, which would otherwise make the rename fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
            if (exists) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
                dropIndexes(db, tempTable);
            }
            // Called with ifNotExists false; this works because the rename has moved the old table
            // out of the way.
            createTable(db, daoClass);
            if (exists) {
                List<String> oldColumns = columnsOf(db, tempTable);
                List<String> shared = new ArrayList<>();
                // Copies only the columns both schemas have, with names compared exactly: old ID,
                // NAME, EXTRA and new ID, NAME, STATUS give ID and NAME. A new NOT NULL column
                // without a default makes the insert fail and the whole migration roll back.
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) {
                        shared.add("\"" + column + "\"");
                    }
                }
                if (!shared.isEmpty()) {
                    String columns = TextUtils.join(",", shared);
                    db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns
                            + " FROM \"" + tempTable + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTable + "\"");
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void createTable(SQLiteDatabase db, Class<?> daoClass) {
        try {
            // The DAO's createTable must be static, since it is invoked with a null receiver. A
            // missing method or an error inside it is rethrown as IllegalStateException.
            Method method = daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class);
            method.invoke(null, db, false);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the table of " + daoClass.getName(), e);
        }
    }

    /** The renamed table keeps its index names, which createTable is about to use again. */
    private static void dropIndexes(SQLiteDatabase db, String table) {
        List<String> indexes = new ArrayList<>();
        // Indexes follow the renamed table, so they are looked up under the temp name. SQLite's
        // automatic indexes have null sql and are left alone, as they cannot be dropped.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = ? AND sql IS NOT NULL",
                new String[]{table});
        try {
            while (cursor.moveToNext()) {
                indexes.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String index : indexes) {
            db.execSQL("DROP INDEX \"" + index + "\"");
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
