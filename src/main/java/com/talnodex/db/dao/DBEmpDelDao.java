/*
 * Maps DBEmpDel objects to rows of the DBEMP_DEL table, keyed by the text column CODE. The base
 * greenDAO class calls bindValues to fill insert and update statements, and calls the readEntity
 * methods to turn cursor rows back into objects. The Properties ordinals, the column order in
 * createTable, the bind indexes and the cursor offsets all have to stay in step.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.DBEmpDel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBEMP_DEL".
 */
public class DBEmpDelDao extends AbstractDao<DBEmpDel, String> {

    public static final String TABLENAME = "DBEMP_DEL";

    /**
     * Properties of entity DBEmpDel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Lastupdatetime = new Property(2, Long.class, "lastupdatetime", false, "LASTUPDATETIME");
    }

    public DBEmpDelDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBEMP_DEL\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL," + // 0: code
                "\"UID\" TEXT," + // 1: uid
                "\"LASTUPDATETIME\" INTEGER);"); // 2: lastupdatetime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBEmpDel entity) {
        // The statement can be reused for many entities, so clearing it first makes any null field
        // go in as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        Long lastupdatetime = entity.getLastupdatetime();
        if (lastupdatetime != null) {
            stmt.bindLong(3, lastupdatetime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is the first
        // of them; a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DBEmpDel readEntity(Cursor cursor, int offset) {
        DBEmpDel entity = new DBEmpDel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBEmpDel entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastupdatetime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(DBEmpDel entity, long rowId) {
        // The key is the code the entity already carries, so the rowId that SQLite reports is
        // ignored.
        return entity.getCode();
    }

    @Override
    public String getKey(DBEmpDel entity) {
        if (entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
