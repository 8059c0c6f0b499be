/*
 * Maps InviteHistory objects to the INVITE_HISTORY table for greenDAO. bindValues copies the key
 * and four text fields into a prepared insert or update statement, and readEntity copies them back
 * from a cursor in the same column order. The numeric ID is a SQLite row-id alias, so an entity
 * saved without one receives its generated key through updateKeyAfterInsert.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.InviteHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INVITE_HISTORY".
 */
public class InviteHistoryDao extends AbstractDao<InviteHistory, Long> {

    public static final String TABLENAME = "INVITE_HISTORY";

    /**
     * Properties of entity InviteHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset+n in readEntity and bound at index n+1 in bindValues;
         * for example, TYPE, ordinal 4, is bound at 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TelPhone = new Property(2, String.class, "telPhone", false, "TEL_PHONE");
        public final static Property State = new Property(3, String.class, "state", false, "STATE");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
    }

    public InviteHistoryDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing ifNotExists true makes the call harmless when the table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INVITE_HISTORY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TEL_PHONE\" TEXT," + // 2: telPhone
                "\"STATE\" TEXT," + // 3: state
                "\"TYPE\" TEXT);"); // 4: type
    }

    /**
     * Bindings are cleared first because the statement is reused; a null field is then skipped and
     * its column gets NULL, so no value from the previous entity carries over.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, InviteHistory entity) {
        stmt.clearBindings();

        // A null id leaves ID unbound, and SQLite then assigns the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String telPhone = entity.getTelPhone();
        if (telPhone != null) {
            stmt.bindString(3, telPhone);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(4, state);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InviteHistory readEntity(Cursor cursor, int offset) {
        InviteHistory entity = new InviteHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Every column may be NULL, and each NULL becomes a null field, not an empty string.
     */
    @Override
    public void readEntity(Cursor cursor, InviteHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTelPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * Stores the row id SQLite produced on the entity and returns it, since ID is the row id
     * itself.
     */
    @Override
    protected Long updateKeyAfterInsert(InviteHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key.
     */
    @Override
    public Long getKey(InviteHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True lets the framework write the generated key back into the entity after insert.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
