/*
 * Maps GroupNoticeEntity objects to rows of the IMGROUP_NOTICE SQLite table for greenDAO's
 * AbstractDao. It works like the other table mappings: Properties gives each column's 0-based
 * position, createTable declares seven TEXT columns in that order, bindValues writes fields at
 * position + 1, and readEntity reads them at offset + position. The key is the String in CODE, the
 * first column.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.GroupNoticeEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IMGROUP_NOTICE".
*/
public class IMGroupNoticeDao extends AbstractDao<GroupNoticeEntity, String> {

    /**
     * Must match the table name written in createTable's SQL.
     */
    public static final String TABLENAME = "IMGROUP_NOTICE";

    /**
     * Properties of entity GroupNoticeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property. At position 0 it is read by readKey at offset + 0, bound
         * at parameter 1, and returned by getKey and updateKeyAfterInsert.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property State = new Property(5, String.class, "state", false, "STATE");
        /**
         * Position 6 is the last, so the table has seven columns and bindValues ends at parameter
         * 7.
         */
        public final static Property ReadState = new Property(6, String.class, "readState", false, "READ_STATE");
    }


    public IMGroupNoticeDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True adds IF NOT EXISTS so creating over an existing table does nothing; false makes
        // SQLite raise an error instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME is declared TEXT, so the notice time is stored and read as a string, not a number.
        db.execSQL("CREATE TABLE " + constraint + "\"IMGROUP_NOTICE\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"UID\" TEXT," + // 2: uid
                "\"TIME\" TEXT," + // 3: time
                "\"CONTENT\" TEXT," + // 4: content
                "\"STATE\" TEXT," + // 5: state
                "\"READ_STATE\" TEXT);"); // 6: readState
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupNoticeEntity entity) {
        // Resets every parameter to NULL so fields skipped below do not keep the previous notice's
        // values in the reused statement.
        stmt.clearBindings();
 
        // A null code leaves parameter 1 NULL, and the PRIMARY KEY NOT NULL column rejects the
        // insert.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(6, state);
        }
 
        String readState = entity.getReadState();
        if (readState != null) {
            stmt.bindString(7, readState);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this table's part of the row; a NULL value
        // returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupNoticeEntity readEntity(Cursor cursor, int offset) {
        GroupNoticeEntity entity = new GroupNoticeEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupNoticeEntity entity, int offset) {
        // Each setter reads column offset + position and keeps SQL NULL as null.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GroupNoticeEntity entity, long rowId) {
        // CODE is a string key, not SQLite's row id, so rowId is ignored and the entity's code is
        // returned.
        return entity.getCode();
    }
      
    /** @inheritdoc */
    @Override
    public String getKey(GroupNoticeEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks notices as mutable for AbstractDao, so the three-argument readEntity may fill an
        // existing object.
        return true;
    }
    
}
