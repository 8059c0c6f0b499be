/*
 * Maps InviteContact objects to the PHONE_CONTACT table for greenDAO; the DAO and table names
 * differ from the entity's name. bindValues writes the fields into a reused statement, and
 * readEntity reads them back in the Properties column order. Two fields, contactId and isCollege,
 * are primitives backing NOT NULL columns and are always written; the boolean is stored as 1 or 0.
 * The numeric ID is a SQLite row-id alias, so inserting an entity without an id makes SQLite
 * assign one, and updateKeyAfterInsert stores it back on the entity.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.InviteContact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PHONE_CONTACT".
 */
public class PhoneContactDao extends AbstractDao<InviteContact, Long> {

    public static final String TABLENAME = "PHONE_CONTACT";

    /**
     * Properties of entity InviteContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the table's own key, separate from ContactId, which is a plain NOT NULL column
         * with no uniqueness constraint, so several rows may share a ContactId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ContactId = new Property(1, long.class, "contactId", false, "CONTACT_ID");
        public final static Property ContactName = new Property(2, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property PhoneNumber = new Property(3, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property InviteState = new Property(4, String.class, "inviteState", false, "INVITE_STATE");
        public final static Property PhotoUri = new Property(5, String.class, "photoUri", false, "PHOTO_URI");
        /**
         * A primitive boolean has no null state; it is stored as INTEGER 1 or 0.
         */
        public final static Property IsCollege = new Property(6, boolean.class, "isCollege", false, "IS_COLLEGE");
    }

    public PhoneContactDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing ifNotExists true skips creation when PHONE_CONTACT already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_CONTACT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"CONTACT_ID\" INTEGER NOT NULL," + // 1: contactId
                "\"CONTACT_NAME\" TEXT," + // 2: contactName
                "\"PHONE_NUMBER\" TEXT," + // 3: phoneNumber
                "\"INVITE_STATE\" TEXT," + // 4: inviteState
                "\"PHOTO_URI\" TEXT," + // 5: photoUri
                "\"IS_COLLEGE\" INTEGER NOT NULL);"); // 6: isCollege
    }

    /**
     * Clears the reused statement first, so text fields skipped as null stay NULL rather than
     * keeping earlier values.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, InviteContact entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because the getter returns a primitive and the column is NOT NULL.
        stmt.bindLong(2, entity.getContactId());

        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, contactName);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(4, phoneNumber);
        }

        String inviteState = entity.getInviteState();
        if (inviteState != null) {
            stmt.bindString(5, inviteState);
        }

        String photoUri = entity.getPhotoUri();
        if (photoUri != null) {
            stmt.bindString(6, photoUri);
        }
        // Writes true as 1 and false as 0.
        stmt.bindLong(7, entity.isCollege() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InviteContact readEntity(Cursor cursor, int offset) {
        InviteContact entity = new InviteContact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Column offset+n holds Properties ordinal n; for example, IS_COLLEGE, ordinal 6, was bound at
     * index 7.
     */
    @Override
    public void readEntity(Cursor cursor, InviteContact entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.getLong(offset + 1));
        entity.setContactName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInviteState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhotoUri(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Read without a null check because the column is NOT NULL; any nonzero value reads as
        // true.
        entity.setCollege(cursor.getShort(offset + 6) != 0);
    }

    /**
     * ID is the row id itself, so the value SQLite generated is stored on the entity and returned
     * as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(InviteContact entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key.
     */
    @Override
    public Long getKey(InviteContact entity) {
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
