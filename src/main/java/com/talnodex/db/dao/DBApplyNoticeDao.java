/*
 * Persists DBApplyNotice objects in the DBAPPLY_NOTICE SQLite table through greenDAO's
 * AbstractDao, keyed by an auto-incremented INTEGER ID. bindValues writes an entity into a
 * prepared statement, and the readEntity methods rebuild one from a cursor row. After an insert,
 * updateKeyAfterInsert writes the row id the database assigned back onto the entity, so later
 * updates and lookups find the same row. Property ordinals, the column order in createTable, bind
 * indexes and cursor offsets share one sequence. ID and CREATEON hold Long values stored as
 * INTEGER, and the other columns are text.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.DBApplyNotice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBAPPLY_NOTICE".
 */
public class DBApplyNoticeDao extends AbstractDao<DBApplyNotice, Long> {

    public static final String TABLENAME = "DBAPPLY_NOTICE";

    /**
     * Properties of entity DBApplyNotice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id and createon are the two Long properties; the other five are String. Ordinals 0 to 6
         * match the column positions in createTable and the cursor offsets in readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property userName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property telPhone = new Property(2, String.class, "telPhone", false, "TEL_PHONE");
        public final static Property userRemark = new Property(3, String.class, "userRemark", false, "USER_REMARK");
        public final static Property state = new Property(4, String.class, "state", false, "STATE");
        public final static Property createon = new Property(5, Long.class, "createon", false, "CREATEON");
        public final static Property extra = new Property(6, String.class, "extra", false, "EXTRA");
    }


    public DBApplyNoticeDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so calling this against an existing DBAPPLY_NOTICE table
        // is harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite assign the id when none is given, and ids
        // from deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"DBAPPLY_NOTICE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"TEL_PHONE\" TEXT," + // 2: telPhone
                "\"USER_REMARK\" TEXT," + // 3: userRemark
                "\"STATE\" TEXT," + // 4: state
                "\"CREATEON\" INTEGER," + // 5: createon
                "\"EXTRA\" TEXT);"); // 6: extra
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBApplyNotice entity) {
        // Clearing matters for a reused statement. A null id stays unbound, goes in as NULL, and
        // SQLite then picks the next row id.
        stmt.clearBindings();
 
        // Bind indexes are ordinal plus one because SQLite counts parameters from 1. The id is
        // bound with bindLong at 1 and createon at 6.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String telPhone = entity.getTelPhone();
        if (telPhone != null) {
            stmt.bindString(3, telPhone);
        }
 
        String userRemark = entity.getUserRemark();
        if (userRemark != null) {
            stmt.bindString(4, userRemark);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        Long createon = entity.getCreateon();
        if (createon != null) {
            stmt.bindLong(6, createon);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    /**
     * The key is the first column of the block. It is read as a long at offset + 0, and a NULL
     * there gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBApplyNotice readEntity(Cursor cursor, int offset) {
        // Creates an empty notice and fills it through the overload below, so only one column
        // mapping exists.
        DBApplyNotice entity = new DBApplyNotice();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBApplyNotice entity, int offset) {
        // Positions are offset plus ordinal, and the Long columns are read with getLong; with
        // offset 0, createon comes from column 5. Any NULL column becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTelPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateon(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBApplyNotice entity, long rowId) {
        // The entity receives the row id SQLite just assigned. For example, the first insert into
        // an empty table with a null id gets 1, and that id is stored on the object and returned
        // as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBApplyNotice entity) {
        // A null entity gives a null key. A notice that was never inserted also gives null,
        // because its id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets existing notices be updated through this DAO, with the id set after
        // insert used as the key.
        return true;
    }
    
}
