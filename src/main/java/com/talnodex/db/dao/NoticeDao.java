/*
 * Maps Notice objects to the NOTICE table for greenDAO, converting each field in bindValues when
 * writing and back in readEntity when loading, in the column order of Properties. Three list
 * fields, images, attachments and receiverInfo, are stored as JSON text through a shared Gson
 * instance and parsed back as untyped lists. The Boolean isSent is stored as the integer 1 or 0.
 * The key is the text NOTICE_ID that the caller supplies, so the SQLite row id is never used as
 * the key.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talnodex.db.entity.Notice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "NOTICE".
 */
public class NoticeDao extends AbstractDao<Notice, String> {

    public static final String TABLENAME = "NOTICE";

    /**
     * Properties of entity Notice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is text, so the DAO's key type is String; createTable declares it NOT
         * NULL, so every saved notice needs one.
         */
        public final static Property NoticeId = new Property(0, String.class, "noticeId", true, "NOTICE_ID");
        public final static Property InCust = new Property(1, Integer.class, "inCust", false, "IN_CUST");
        public final static Property Createby = new Property(2, String.class, "createby", false, "CREATEBY");
        /**
         * Images, Attachments and ReceiverInfo are declared String because their lists are stored
         * as JSON text.
         */
        public final static Property Images = new Property(3, String.class, "images", false, "IMAGES");
        /**
         * A nullable Long in a plain INTEGER column; a null value leaves the column NULL.
         */
        public final static Property Createon = new Property(4, Long.class, "createon", false, "CREATEON");
        public final static Property Attachments = new Property(5, String.class, "attachments", false, "ATTACHMENTS");
        /**
         * A Boolean stored as INTEGER: true is 1, false is 0, and null stays NULL.
         */
        public final static Property IsSent = new Property(6, Boolean.class, "isSent", false, "IS_SENT");
        public final static Property MsgStatus = new Property(7, String.class, "msgStatus", false, "MSG_STATUS");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property IsRich = new Property(10, Integer.class, "isRich", false, "IS_RICH");
        public final static Property ActionType = new Property(11, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property ReceiverInfo = new Property(12, String.class, "receiverInfo", false, "RECEIVER_INFO");
    }

    /**
     * Gson is thread-safe, so one static instance handles all three list conversions in both
     * directions.
     */
    private static final Gson GSON = new Gson();

    public NoticeDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the call does nothing if NOTICE already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE\" (" + //
                "\"NOTICE_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: noticeId
                "\"IN_CUST\" INTEGER," + // 1: inCust
                "\"CREATEBY\" TEXT," + // 2: createby
                "\"IMAGES\" TEXT," + // 3: images
                "\"CREATEON\" INTEGER," + // 4: createon
                "\"ATTACHMENTS\" TEXT," + // 5: attachments
                "\"IS_SENT\" INTEGER," + // 6: isSent
                "\"MSG_STATUS\" TEXT," + // 7: msgStatus
                "\"TITLE\" TEXT," + // 8: title
                "\"CONTENT\" TEXT," + // 9: content
                "\"IS_RICH\" INTEGER," + // 10: isRich
                "\"ACTION_TYPE\" TEXT," + // 11: actionType
                "\"RECEIVER_INFO\" TEXT);"); // 12: receiverInfo
    }

    /**
     * Clears the reused statement first so that fields skipped as null end up NULL instead of
     * keeping the previous entity's values. A null noticeId leaves the key unbound, and the NOT
     * NULL constraint then makes the insert fail.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notice entity) {
        stmt.clearBindings();

        String noticeId = entity.getNoticeId();
        if (noticeId != null) {
            stmt.bindString(1, noticeId);
        }

        // The Integer is widened to long because SQLite binds every integer as a 64-bit value.
        Integer inCust = entity.getInCust();
        if (inCust != null) {
            stmt.bindLong(2, inCust);
        }

        String createby = entity.getCreateby();
        if (createby != null) {
            stmt.bindString(3, createby);
        }

        // The raw List is serialized from its runtime contents; an empty list stores "[]", not
        // NULL.
        List images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, GSON.toJson(images));
        }

        Long createon = entity.getCreateon();
        if (createon != null) {
            stmt.bindLong(5, createon);
        }

        List attachments = entity.getAttachments();
        if (attachments != null) {
            stmt.bindString(6, GSON.toJson(attachments));
        }

        // All three states survive the round trip: true as 1, false as 0, null as NULL.
        Boolean isSent = entity.getIsSent();
        if (isSent != null) {
            stmt.bindLong(7, isSent ? 1L : 0L);
        }

        String msgStatus = entity.getMsgStatus();
        if (msgStatus != null) {
            stmt.bindString(8, msgStatus);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }

        Integer isRich = entity.getIsRich();
        if (isRich != null) {
            stmt.bindLong(11, isRich);
        }

        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(12, actionType);
        }

        List receiverInfo = entity.getReceiverInfo();
        if (receiverInfo != null) {
            stmt.bindString(13, GSON.toJson(receiverInfo));
        }
    }

    /**
     * The text key is read as a String, and a NULL column reads as null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        Notice entity = new Notice();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Column offset+n holds Properties ordinal n; for example, RECEIVER_INFO, ordinal 12, is read
     * at offset+12 after being bound at 13.
     */
    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        entity.setNoticeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInCust(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCreateby(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Parsed with List.class rather than a TypeToken, so elements come back in Gson's default
        // shapes: strings as String, numbers as Double, objects as maps. Elements written from
        // other types may not read back as those types, and malformed JSON makes Gson throw.
        entity.setImages(cursor.isNull(offset + 3) ? null : GSON.fromJson(cursor.getString(offset + 3), List.class));
        entity.setCreateon(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAttachments(cursor.isNull(offset + 5) ? null : GSON.fromJson(cursor.getString(offset + 5), List.class));
        // Any nonzero stored value reads as true, not only 1.
        entity.setIsSent(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMsgStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsRich(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setActionType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReceiverInfo(cursor.isNull(offset + 12) ? null : GSON.fromJson(cursor.getString(offset + 12), List.class));
    }

    /**
     * The key is noticeId itself, so the row id SQLite reports after insert is ignored and the
     * entity is left unchanged.
     */
    @Override
    protected String updateKeyAfterInsert(Notice entity, long rowId) {
        return entity.getNoticeId();
    }

    /**
     * A null entity gives a null key.
     */
    @Override
    public String getKey(Notice entity) {
        if (entity != null) {
            return entity.getNoticeId();
        } else {
            return null;
        }
    }

    /**
     * True marks the entity as one the framework may change after insert; this override never
     * writes to it.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
