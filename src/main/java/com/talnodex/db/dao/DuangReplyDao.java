/*
 * Stores one two-column row per duang code in DUANG_REPLY through greenDAO: the text code as the
 * primary key and a nullable text reply flag. createTable defines the columns, bindValues writes
 * them at indices 1 and 2, and readReplyFields reads them at offset and offset + 1, so the three
 * must stay in the same order. The key always comes from the entity, never from the rowid.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.DuangReply;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DUANG_REPLY".
*/
public class DuangReplyDao extends AbstractDao<DuangReply, String> {

    /**
     * Must match the literal table name in createTable, which does not use this constant.
     */
    public static final String TABLENAME = "DUANG_REPLY";

    /**
     * Properties of entity DuangReply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is bound at index 1 and read at offset + 0; hasReply follows at ordinal 1.
         */
        public final static Property duangCode = new Property(0, String.class, "duangCode", true, "DUANG_CODE");
        public final static Property hasReply = new Property(1, String.class, "hasReply", false, "HAS_REPLY");
    }

    private TalnodexDaoSession daoSession;


    public DuangReplyDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DUANG_CODE is NOT NULL, so SQLite rejects a reply with a null code on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"DUANG_REPLY\" (" +
                "\"DUANG_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: duangCode
                "\"HAS_REPLY\" TEXT);"); // 1: hasReply
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DuangReply entity) {
        // Clears the reused statement so a null hasReply is stored as NULL rather than as the
        // previous row's value.
        stmt.clearBindings();
 
        String duangCode = entity.getDuangCode();
        if (duangCode != null) {
            stmt.bindString(1, duangCode);
        }
 
        String hasReply = entity.getHasReply();
        if (hasReply != null) {
            stmt.bindString(2, hasReply);
        }
    }

    @Override
    protected void attachEntity(DuangReply entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the code, or null when the key column is NULL.
        return readDuangCode(cursor, offset);
    }    

    /** @inheritdoc */
    @Override
    public DuangReply readEntity(Cursor cursor, int offset) {
        return readReply(cursor, offset);
    }     

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DuangReply entity, int offset) {
        // Refills an existing instance, setting both fields, nulls included.
        readReplyFields(cursor, entity, offset);
    }

    public String readDuangCode(Cursor cursor, int offset) {
        Cursor dflCursor = cursor;
        int dfl = offset + 0;
        if (cursor.isNull(dfl)) {
            dflCursor = null;
            dfl = -1;
        }
        return (dfl>=0) ? dflCursor.getString(dfl) : null;
    }
    
    public DuangReply readReply(Cursor cursor, int offset) {
        DuangReply entity = new DuangReply();
        readReplyFields(cursor, entity, offset);
        return entity;
    }
    
    /**
     * offset is the index of the first DUANG_REPLY column in the cursor.
     */
    public void readReplyFields(Cursor cursor, DuangReply entity, int offset) {
        entity.setDuangCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHasReply(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DuangReply entity, long rowId) {
        // The text code is the key, so rowId is not used.
        return entity.getDuangCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DuangReply entity) {
        if(entity != null) {
            return entity.getDuangCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
