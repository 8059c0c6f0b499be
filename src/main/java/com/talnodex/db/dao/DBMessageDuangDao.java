/*
 * Maps DBMessageDuang objects to rows of DBMESSAGE_DUANG, keyed by the integer ID column.
 * bindValues fills the base DAO's insert and update statements in column order, and readEntity
 * rebuilds an object from a cursor row starting at a given offset. updateKeyAfterInsert copies the
 * new row id back into the entity. Nullable object fields map to nullable columns, while the
 * primitive state maps to a NOT NULL column.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.DBMessageDuang;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBMESSAGE_DUANG".
 */
public class DBMessageDuangDao extends AbstractDao<DBMessageDuang, Long> {

    public static final String TABLENAME = "DBMESSAGE_DUANG";

    /**
     * Properties of entity DBMessageDuang.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property ConversationId = new Property(2, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
    }

    public DBMessageDuangDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting with
        // a null id lets SQLite choose the value.
        db.execSQL("CREATE TABLE " + constraint + "\"DBMESSAGE_DUANG\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"CONVERSATION_ID\" TEXT," + // 2: conversationId
                "\"STATE\" INTEGER NOT NULL);"); // 3: state
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBMessageDuang entity) {
        // Clearing first means a null msgId or conversationId is stored as NULL and never keeps a
        // value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(3, conversationId);
        }
        // state is a primitive int and cannot be null, so it is bound every time, which matches
        // the NOT NULL column.
        stmt.bindLong(4, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBMessageDuang readEntity(Cursor cursor, int offset) {
        DBMessageDuang entity = new DBMessageDuang();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBMessageDuang entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is made here because the column is NOT NULL, so getInt reads the stored
        // value directly.
        entity.setState(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(DBMessageDuang entity, long rowId) {
        // Writes the id SQLite assigned back into the entity, so an entity inserted with a null id
        // carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBMessageDuang entity) {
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
