/*
 * Maps CommentDraft objects to the COMMENT_DRAFT table through the greenDAO base class, which
 * calls these hooks to bind, read and key rows. Its thirteen columns match the comment table's in
 * name and order, but they live in a separate table, so a draft and a stored comment with the same
 * commentId never collide. Property ordinals equal cursor offsets, and bind indexes are those
 * ordinals plus one. createTable has to run before the DAO is used. Keys are text commentIds set
 * by the caller and are never generated by SQLite.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.CommentDraft;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CommentDraftDao extends AbstractDao<CommentDraft, String> {

    public static final String TABLENAME = "COMMENT_DRAFT";

    /**
     * Properties of entity CommentDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make commentId the key used when loading, updating or
         * deleting by key.
         */
        public final static Property CommentId = new Property(0, String.class, "commentId", true, "COMMENT_ID");
        public final static Property EmpCode = new Property(1, String.class, "empCode", false, "EMP_CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Describe = new Property(3, String.class, "describe", false, "DESCRIBE");
        /**
         * Kept as a Long and stored as INTEGER; readEntity uses getLong, so the full 64-bit value
         * round-trips.
         */
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property ReplyCommentId = new Property(5, String.class, "replyCommentId", false, "REPLY_COMMENT_ID");
        public final static Property ReplyCode = new Property(6, String.class, "replyCode", false, "REPLY_CODE");
        public final static Property ReplyName = new Property(7, String.class, "replyName", false, "REPLY_NAME");
        public final static Property PhotoUrl = new Property(8, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property parentId = new Property(10, String.class, "parentId", false, "PARENT_ID");
        public final static Property type = new Property(11, Integer.class, "type", false, "TYPE");
        public final static Property LocalUrl = new Property(12, String.class, "localUrl", false, "LOCAL_URL");
    } 


    public CommentDraftDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true appends IF NOT EXISTS so the call can be repeated when the table is already
        // there; passing false makes such a call throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Reordering or adding a column here needs matching changes to Properties, bindValues and
        // readEntity, because all four rely on the same positions.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_DRAFT\" (" + //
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
    protected void bindValues(SQLiteStatement stmt, CommentDraft entity) {
        // Clearing first matters because a skipped bind keeps whatever the statement last held.
        // After clearing, each null field reaches SQLite as NULL.
        stmt.clearBindings();
 
        // A null commentId leaves index 1 unbound, and the NOT NULL key column then rejects the
        // row.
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
 
        // Unboxed and bound with bindLong; any int value fits, so no range check is needed.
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
        // Reads only the key column at the given offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public CommentDraft readEntity(Cursor cursor, int offset) {
        // Creates an empty draft and fills it through the shared reader, so both read paths map
        // columns identically.
        CommentDraft entity = new CommentDraft();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommentDraft entity, int offset) {
        // Column n of the entity is read at offset + n. With offset 0 the ordinal equals the
        // column; with offset 4, parentId comes from column 14. Each field tests isNull first, so
        // numeric NULLs stay null instead of turning into 0.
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
    protected String updateKeyAfterInsert(CommentDraft entity, long rowId) {
        // The key already lives on the draft, so it is returned unchanged and the SQLite rowid is
        // ignored.
        return entity.getCommentId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CommentDraft entity) {
        // Null input gives a null key rather than an exception.
        if(entity != null) {
            return entity.getCommentId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Declares that drafts can be refilled in place through their setters, which is how the
        // three-argument readEntity works.
        return true;
    }
    
}
