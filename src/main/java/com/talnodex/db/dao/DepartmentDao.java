/*
 * Maps Department objects to the DEPARTMENT table, keyed by the text CODE column. Unlike a plain
 * DAO, it keeps the session it was built with, so each entity it attaches receives that session.
 * bindValues, readKey and the two readEntity methods convert between entities and rows in the
 * column order fixed by Properties and createTable. Status and lastupdateon are primitives stored
 * in NOT NULL columns, while the four text fields may be null.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.Department;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEPARTMENT".
 */
public class DepartmentDao extends AbstractDao<Department, String> {

    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name_py = new Property(2, String.class, "name_py", false, "NAME_PY");
        public final static Property ParentCode = new Property(3, String.class, "parentCode", false, "PARENT_CODE");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        /**
         * Lastupdateon is a primitive long, so every row carries a number here and never NULL.
         */
        public final static Property Lastupdateon = new Property(5, long.class, "lastupdateon", false, "LASTUPDATEON");
    }

    /**
     * Kept so that attachEntity can pass it on; the base class also receives it through super.
     */
    private TalnodexDaoSession daoSession;

    public DepartmentDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void attachEntity(Department entity) {
        // The base attach runs first, and then the entity is given this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_PY\" TEXT," + // 2: name_py
                "\"PARENT_CODE\" TEXT," + // 3: parentCode
                "\"STATUS\" INTEGER NOT NULL," + // 4: status
                "\"LASTUPDATEON\" INTEGER NOT NULL);"); // 5: lastupdateon
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Department entity) {
        // Clearing first makes a null name, name_py or parentCode go in as NULL rather than a
        // value left bound for an earlier entity.
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String name_py = entity.getName_py();
        if (name_py != null) {
            stmt.bindString(3, name_py);
        }

        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(4, parentCode);
        }
        // Both primitives are bound at indexes 5 and 6 without a null check; a status of 0 is
        // stored as 0, not as NULL.
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getLastupdateon());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Department readEntity(Cursor cursor, int offset) {
        Department entity = new Department();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_py(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // These two columns are NOT NULL, so they are read without isNull, and getInt and getLong
        // return the stored values directly.
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setLastupdateon(cursor.getLong(offset + 5));
    }

    @Override
    protected String updateKeyAfterInsert(Department entity, long rowId) {
        // The code the caller supplied is the key, so the rowId from SQLite is not used.
        return entity.getCode();
    }

    @Override
    public String getKey(Department entity) {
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
