/*
 * Maps PhoneRecognize objects to the PHONE_RECOGNIZE table for greenDAO, keyed by the phone number
 * string rather than a generated number. bindValues writes the four text fields into a reused
 * statement, and readEntity reads them back in the same column order. Because the key is text, a
 * row cannot be saved without a phone number, and the SQLite row id never becomes the key.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.PhoneRecognize;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PHONE_RECOGNIZE".
 */
public class PhoneRecognizeDao extends AbstractDao<PhoneRecognize, String> {

    public static final String TABLENAME = "PHONE_RECOGNIZE";

    /**
     * Properties of entity PhoneRecognize.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The text key has ordinal 0, so it is bound at index 1 and read at offset+0.
         */
        public final static Property phoneNumber = new Property(0, String.class, "phoneNumber", true, "PHONE_NUMBER");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property BelongTo = new Property(2, String.class, "belongTo", false, "BELONG_TO");
        public final static Property Extra = new Property(3, String.class, "extra", false, "EXTRA");
    }

    public PhoneRecognizeDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key is declared NOT NULL, so an entity whose phone number is null cannot be
        // inserted, and a plain insert repeating an existing number violates the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_RECOGNIZE\" (" + //
                "\"PHONE_NUMBER\" TEXT PRIMARY KEY NOT NULL," + // 0: phoneNumber
                "\"NAME\" TEXT," + // 1: name
                "\"BELONG_TO\" TEXT," + // 2: belongTo
                "\"EXTRA\" TEXT);"); // 3: extra
    }

    /**
     * Cleared first because the statement is reused; the three non-key fields then become NULL
     * when skipped as null.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PhoneRecognize entity) {
        stmt.clearBindings();

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(1, phoneNumber);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String belongTo = entity.getBelongTo();
        if (belongTo != null) {
            stmt.bindString(3, belongTo);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(4, extra);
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
    public PhoneRecognize readEntity(Cursor cursor, int offset) {
        PhoneRecognize entity = new PhoneRecognize();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Each column is read with a NULL check, so any missing text comes back as a null field.
     */
    @Override
    public void readEntity(Cursor cursor, PhoneRecognize entity, int offset) {
        entity.setPhoneNumber(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBelongTo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExtra(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * Returns the phone number unchanged and ignores rowId, since the key comes from the entity,
     * not from SQLite.
     */
    @Override
    protected String updateKeyAfterInsert(PhoneRecognize entity, long rowId) {
        return entity.getPhoneNumber();
    }

    /**
     * A null entity gives a null key.
     */
    @Override
    public String getKey(PhoneRecognize entity) {
        if (entity != null) {
            return entity.getPhoneNumber();
        } else {
            return null;
        }
    }

    /**
     * True lets the framework treat the entity as changeable, though this DAO never writes a key
     * into it.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
