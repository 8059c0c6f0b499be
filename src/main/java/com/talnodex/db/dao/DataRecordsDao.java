/*
 * Maps DataRecords objects to the DATA_RECORDS table, whose integer ID is the key and whose other
 * five columns are all nullable text. The base greenDAO class drives the methods: bindValues
 * writes an entity's fields into a statement, and readKey and readEntity read from a cursor row
 * beginning at an offset. updateKeyAfterInsert stores the generated id on the entity. Properties,
 * createTable, the bind indexes and the cursor offsets share one column order, so a column that is
 * added or moved must change in all four.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.DataRecords;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DATA_RECORDS".
 */
public class DataRecordsDao extends AbstractDao<DataRecords, Long> {

    public static final String TABLENAME = "DATA_RECORDS";

    /**
     * Properties of entity DataRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The last property, Tag, has ordinal 5, is bound at index 6 and is read from offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Tablename = new Property(1, String.class, "tablename", false, "TABLENAME");
        public final static Property Flag = new Property(2, String.class, "flag", false, "FLAG");
        public final static Property Lastupdatetime = new Property(3, String.class, "lastupdatetime", false, "LASTUPDATETIME");
        public final static Property Synctype = new Property(4, String.class, "synctype", false, "SYNCTYPE");
        public final static Property Tag = new Property(5, String.class, "tag", false, "TAG");
    }

    public DataRecordsDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each column name is double-quoted in the SQL. With ifNotExists true, an existing table
        // is kept and the statement does nothing.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_RECORDS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"TABLENAME\" TEXT," + // 1: tablename
                "\"FLAG\" TEXT," + // 2: flag
                "\"LASTUPDATETIME\" TEXT," + // 3: lastupdatetime
                "\"SYNCTYPE\" TEXT," + // 4: synctype
                "\"TAG\" TEXT);"); // 5: tag
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DataRecords entity) {
        // The statement can be reused, so clearing first makes every null field below go in as
        // NULL instead of an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tablename = entity.getTablename();
        if (tablename != null) {
            stmt.bindString(2, tablename);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(3, flag);
        }

        // lastupdatetime is a String here and the column is TEXT, so ordering on it in queries
        // follows text comparison, not numeric order.
        String lastupdatetime = entity.getLastupdatetime();
        if (lastupdatetime != null) {
            stmt.bindString(4, lastupdatetime);
        }

        String synctype = entity.getSynctype();
        if (synctype != null) {
            stmt.bindString(5, synctype);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataRecords readEntity(Cursor cursor, int offset) {
        DataRecords entity = new DataRecords();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataRecords entity, int offset) {
        // Every column in this table is nullable, so each read checks isNull first and leaves the
        // field null for a NULL column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTablename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastupdatetime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSynctype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(DataRecords entity, long rowId) {
        // Stores the row id SQLite assigned into the entity and returns it as the key under which
        // the base DAO tracks the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataRecords entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
