/*
 * Maps NewBean objects to the NEW_BEAN table for greenDAO; the table has only its ID column.
 * Writing binds the id when it is set, reading sets it from the cursor, and after insert the
 * SQLite row id becomes the entity's id.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.NewBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NEW_BEAN".
 */
public class NewBeanDao extends AbstractDao<NewBean, Long> {

    public static final String TABLENAME = "NEW_BEAN";

    /**
     * Properties of entity NewBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    }

    public NewBeanDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY is an alias for SQLite's row id, so rows inserted with no id get
        // one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_BEAN\" (" + //
                "\"ID\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /**
     * The id is the only value; when it is null nothing is bound after clearing, which leaves key
     * generation to SQLite.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * A NULL key column reads as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewBean readEntity(Cursor cursor, int offset) {
        NewBean entity = new NewBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewBean entity, int offset) {
        // A NULL column yields a null id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * rowId equals the ID column here, so it is copied onto the entity and returned as its key.
     */
    @Override
    protected Long updateKeyAfterInsert(NewBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key.
     */
    @Override
    public Long getKey(NewBean entity) {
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
