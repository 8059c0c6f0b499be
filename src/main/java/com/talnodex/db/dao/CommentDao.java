/*
 * Maps CommentEntity objects to rows of the COMMENT table for the greenDAO base class, which calls
 * these methods when it inserts, loads and refreshes rows. All thirteen columns follow one fixed
 * order. A field's Property ordinal is its cursor column offset, and that ordinal plus one is its
 * SQLite bind index. createTable must run before any statement reaches the table. The key is the
 * text commentId set by the caller, not an SQLite rowid, so an entity keeps the same key before
 * and after insert.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.CommentEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CommentDao extends AbstractDao<CommentEntity, String> {

    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity CommentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and the fourth marks the primary key. Only
         * CommentId sets that flag, so lookups by key go through COMMENT_ID.
         */
        public final static Property CommentId = new Property(0, String.class, "commentId", true, "COMMENT_ID");
        public final static Property EmpCode = new Property(1, String.class, "empCode", false, "EMP_CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Describe = new Property(3, String.class, "describe", false, "DESCRIBE");
        /**
         * Stored as an SQLite INTEGER and kept as a Long in both directions (bindLong, getLong),
         * so values outside int range survive a round trip.
         */
        public final static Property time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property ReplyCommentId = new Property(5, String.class, "replyCommentId", false, "REPLY_COMMENT_ID");
        public final static Property ReplyCode = new Property(6, String.class, "replyCode", false, "REPLY_CODE");
        public final static Property ReplyName = new Property(7, String.class, "replyName", false, "REPLY_NAME");
        public final static Property PhotoUrl = new Property(8, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property parentId = new Property(10, String.class, "parentId", false, "PARENT_ID");
        public final static Property type = new Property(11, Integer.class, "type", false, "TYPE");
        public final static Property LocalUrl = new Property(12, String.class, "localUrl", false, "LOCAL_URL");
    } 


    public CommentDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement throws if COMMENT already exists; true lets the
        // call be repeated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals and the bind and read positions
        // below. Because COMMENT_ID is NOT NULL, an entity whose commentId is null cannot be
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT\" (" + //
                "\"COMMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: commentId
                "\"EMP_CODE\" TEXT," + // 1: empCode
                "\"NAME\" TEXT," + // 2: name
                "\"DESCRIBE\" TEXT," + // 3: describe
                "\"TIME\" INTEGER," + // 4: time
                "\"REPLY_COMMENT_ID\" TEXT," + // 5: replyCommentId
                "\"REPLY_CODE\" TEXT," + // 6: replyCode
                "\"REPLY_NAME\" TEXT," + // 7: replyName
                "\"PHOTO_URL\" TEXT," + // 8: photoUrl
                "\"STATUS\" TEXT," + // 9: status
                "\"PARENT_ID\" TEXT," + // 10: parentId
                "\"TYPE\" INTEGER," + // 11: type
                "\"LOCAL_URL\" TEXT);"); // 12: localUrl
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, CommentEntity entity) {
        // Statements are reused across entities, so clearing first makes every skipped null field
        // reach SQLite as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Bind index 1 is column 0, and each later field follows the same one-based shift; for
        // example, describe at ordinal 3 binds to index 4.
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(1, commentId);
        }
 
        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(2, empCode);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(4, describe);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        String replyCommentId = entity.getReplyCommentId();
        if (replyCommentId != null) {
            stmt.bindString(6, replyCommentId);
        }
 
        String replyCode = entity.getReplyCode();
        if (replyCode != null) {
            stmt.bindString(7, replyCode);
        }
 
        String replyName = entity.getReplyName();
        if (replyName != null) {
            stmt.bindString(8, replyName);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(9, photoUrl);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(11, parentId);
        }
 
        // The Integer is widened to long for binding, and readEntity reads it back with getInt.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(13, localUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so the offset alone locates it.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public CommentEntity readEntity(Cursor cursor, int offset) {
        CommentEntity entity = new CommentEntity();
        // Delegating means that creating and refreshing an entity share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommentEntity entity, int offset) {
        // The offset lets this entity's columns start partway through a wider cursor row. For
        // example, with offset 5, name is read from column 7. Every column is checked with isNull
        // first, so a NULL TIME or TYPE comes back as null rather than as zero.
        entity.setCommentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEmpCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescribe(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setReplyCommentId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReplyCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReplyName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhotoUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setParentId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLocalUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CommentEntity entity, long rowId) {
        // rowId is ignored because the key is the commentId the caller set before inserting, and
        // that value is already on the entity.
        return entity.getCommentId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CommentEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getCommentId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports that this entity type has setters, so the base class may refill
        // an existing instance through the three-argument readEntity.
        return true;
    }
    
}
