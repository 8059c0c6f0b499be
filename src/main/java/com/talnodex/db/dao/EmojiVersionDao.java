/*
 * Maps EmojiVersion objects to EMOJI_VERSION, keyed by the text UID column, whose value the caller
 * supplies. Every field, including priority and state, is a nullable String stored as TEXT, so
 * bindValues skips null fields and readEntity checks each column for NULL. The base greenDAO class
 * drives the methods. Properties, createTable, the bind indexes and the cursor offsets share one
 * column order, which must stay in step.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.EmojiVersion;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EMOJI_VERSION".
 */
public class EmojiVersionDao extends AbstractDao<EmojiVersion, String> {

    public static final String TABLENAME = "EMOJI_VERSION";

    /**
     * Properties of entity EmojiVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key constant is named uid in lowercase; its ordinal 0 makes UID the first column and
         * gives it bind index 1.
         */
        public final static Property uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Version = new Property(1, String.class, "version", false, "VERSION");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property FileUrl = new Property(4, String.class, "fileUrl", false, "FILE_URL");
        /**
         * Priority is text here, so sorting by it compares strings: "10" orders before "9".
         */
        public final static Property Priority = new Property(5, String.class, "priority", false, "PRIORITY");
        public final static Property State = new Property(6, String.class, "state", false, "STATE");
    }

    public EmojiVersionDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each column name is quoted; with ifNotExists true, an existing table is left as it is.
        db.execSQL("CREATE TABLE " + constraint + "\"EMOJI_VERSION\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL," + // 0: uid
                "\"VERSION\" TEXT," + // 1: version
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"FILE_URL\" TEXT," + // 4: fileUrl
                "\"PRIORITY\" TEXT," + // 5: priority
                "\"STATE\" TEXT);"); // 6: state
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EmojiVersion entity) {
        // Clearing first makes each null field go in as NULL rather than a value left bound for an
        // earlier entity.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            // If uid is null, the key parameter stays unbound and so is NULL; SQLite then rejects
            // the insert because UID is declared NOT NULL.
            stmt.bindString(1, uid);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(5, fileUrl);
        }

        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(6, priority);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public EmojiVersion readEntity(Cursor cursor, int offset) {
        EmojiVersion entity = new EmojiVersion();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EmojiVersion entity, int offset) {
        // Column 0 is the key, and the remaining six columns follow in Properties order at offset
        // + 1 to offset + 6.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriority(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(EmojiVersion entity, long rowId) {
        // The key is the uid already on the entity, so the rowId SQLite reports is not used and
        // the entity is not changed.
        return entity.getUid();
    }

    @Override
    public String getKey(EmojiVersion entity) {
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
