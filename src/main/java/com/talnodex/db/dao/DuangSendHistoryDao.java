/*
 * Stores send-history rows for duangs in DUANG_SEND_HISTORY through greenDAO, keyed by an integer
 * column that doubles as SQLite's rowid. createTable defines six columns; bindValues writes them
 * at indices 1 to 6, and readSendHistoryFields reads them at offset to offset + 5, so the three
 * must stay in step. A row inserted with a null key gets a rowid from SQLite, which
 * updateKeyAfterInsert copies back into the entity. DUANG_CODE is plain text, with no constraint
 * linking it to the DUANG table.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.DuangSendHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DUANG_SEND_HISTORY".
*/
public class DuangSendHistoryDao extends AbstractDao<DuangSendHistory, Integer> {

    /**
     * Must match the literal in createTable, which does not read this constant.
     */
    public static final String TABLENAME = "DUANG_SEND_HISTORY";

    /**
     * Properties of entity DuangSendHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Integer, not int, so an unsaved entity can carry a null key.
         */
        public final static Property primaryKey = new Property(0, Integer.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property sendHistoryCode = new Property(1, String.class, "sendHistoryCode", false, "SEND_HISTORY_CODE");
        public final static Property duangCode = new Property(2, String.class, "duangCode", false, "DUANG_CODE");
        public final static Property sendHistoryString = new Property(3, String.class, "sendHistoryString", false, "SEND_HISTORY_STRING");
        public final static Property receiverNum = new Property(4, String.class, "receiverNum", false, "RECEIVER_NUM");
        /**
         * Held as a Long and stored as INTEGER; getLong reads it back with no narrowing.
         */
        public final static Property sendTime = new Property(5, Long.class, "sendTime", false, "SEND_TIME");
    }

    private TalnodexDaoSession daoSession;


    public DuangSendHistoryDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes PRIMARY_KEY an alias of the rowid, which is why SQLite fills
        // in a NULL key on insert; the column has no NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DUANG_SEND_HISTORY\" (" +
                "\"PRIMARY_KEY\" INTEGER PRIMARY KEY ," + // 0: primaryKey
                "\"SEND_HISTORY_CODE\" TEXT," + // 1: sendHistoryCode
                "\"DUANG_CODE\" TEXT," + // 2: duangCode
                "\"SEND_HISTORY_STRING\" TEXT," + // 3: sendHistoryString
                "\"RECEIVER_NUM\" TEXT," + // 4: receiverNum
                "\"SEND_TIME\" INTEGER);"); // 5: sendTime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DuangSendHistory entity) {
        // Clears the reused statement so every null field below ends up as NULL, not as a value
        // left from an earlier row.
        stmt.clearBindings();
 
        Integer primaryKey = entity.getPrimaryKey();
        // A null key stays unbound, so SQLite assigns the rowid; with rows 1 and 2 present, an
        // insert with a null key normally gets 3.
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
 
        String sendHistoryCode = entity.getSendHistoryCode();
        if (sendHistoryCode != null) {
            stmt.bindString(2, sendHistoryCode);
        }
 
        String duangCode = entity.getDuangCode();
        if (duangCode != null) {
            stmt.bindString(3, duangCode);
        }
 
        String sendHistoryString = entity.getSendHistoryString();
        if (sendHistoryString != null) {
            stmt.bindString(4, sendHistoryString);
        }
 
        String receiverNum = entity.getReceiverNum();
        if (receiverNum != null) {
            stmt.bindString(5, receiverNum);
        }
 
        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(6, sendTime);
        }
    }

    @Override
    protected void attachEntity(DuangSendHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        return readPrimaryKey(cursor, offset);
    }    

    /** @inheritdoc */
    @Override
    public DuangSendHistory readEntity(Cursor cursor, int offset) {
        return readSendHistory(cursor, offset);
    }     

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DuangSendHistory entity, int offset) {
        readSendHistoryFields(cursor, entity, offset);
    }

    /**
     * Reads the key at offset as an Integer and returns null for NULL; the -1 index only marks the
     * null case for the ternary.
     */
    public Integer readPrimaryKey(Cursor cursor, int offset) {
        Cursor dflCursor = cursor;
        int dfl = offset + 0;
        if (cursor.isNull(dfl)) {
            dflCursor = null;
            dfl = -1;
        }
        return (dfl>=0) ? dflCursor.getInt(dfl) : null;
    }
    
    public DuangSendHistory readSendHistory(Cursor cursor, int offset) {
        DuangSendHistory entity = new DuangSendHistory();
        readSendHistoryFields(cursor, entity, offset);
        return entity;
    }
    
    public void readSendHistoryFields(Cursor cursor, DuangSendHistory entity, int offset) {
        // Same null handling as readPrimaryKey, so the entity's key matches the value readKey
        // returns for the row.
        entity.setPrimaryKey(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setSendHistoryCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDuangCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendHistoryString(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiverNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read with getLong to match the Long property; NULL stays null.
        entity.setSendTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(DuangSendHistory entity, long rowId) {
        // Copies rowId into the entity, since PRIMARY_KEY is the rowid alias.
        entity.setPrimaryKey((int) rowId);
        // Returns the value just stored, so the caller gets the key that is now in the entity.
        return entity.getPrimaryKey();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(DuangSendHistory entity) {
        // A null entity, or an unsaved one whose key is still null, yields null.
        if(entity != null) {
            return entity.getPrimaryKey();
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
