/*
 * Maps EmojiEntity objects to the EMOJI_ENTITY table, keyed by an integer ID that SQLite fills in
 * when it is null at insert. The base greenDAO class calls bindValues to fill statements, calls
 * readKey and readEntity to read cursor rows from a given offset, and calls updateKeyAfterInsert
 * to store the new row id on the entity. Priority is the only primitive field and sits in a NOT
 * NULL column; every other field may be null.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.EmojiEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EMOJI_ENTITY".
 */
public class EmojiEntityDao extends AbstractDao<EmojiEntity, Long> {

    public static final String TABLENAME = "EMOJI_ENTITY";

    /**
     * Properties of entity EmojiEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Unlike the other constants, this one is named uid in lowercase, so queries refer to it
         * as Properties.uid.
         */
        public final static Property uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property Priority = new Property(5, int.class, "priority", false, "PRIORITY");
        public final static Property Language = new Property(6, String.class, "language", false, "LANGUAGE");
    }

    public EmojiEntityDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, the statement fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"EMOJI_ENTITY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"NAME\" TEXT," + // 2: name
                "\"PATH\" TEXT," + // 3: path
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"PRIORITY\" INTEGER NOT NULL," + // 5: priority
                "\"LANGUAGE\" TEXT);"); // 6: language
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EmojiEntity entity) {
        // Clearing first makes each null field go in as NULL rather than a value left bound for an
        // earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }

        // priority is bound at index 6 without a check because it is a primitive int; language
        // follows at index 7.
        stmt.bindLong(6, entity.getPriority());

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(7, language);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first of this entity's columns, at offset + 0; a NULL there
        // returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EmojiEntity readEntity(Cursor cursor, int offset) {
        EmojiEntity entity = new EmojiEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EmojiEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read straight from offset + 5, since the column is NOT NULL.
        entity.setPriority(cursor.getInt(offset + 5));
        entity.setLanguage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(EmojiEntity entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so an entity inserted with a null
        // id carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EmojiEntity entity) {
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
