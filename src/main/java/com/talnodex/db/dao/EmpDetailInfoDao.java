/*
 * Maps EmpDetailInfo objects to EMP_DETAIL_INFO, a three-column table keyed by the text UID.
 * bindValues writes uid, customerCode and dateOfBirth to bind indexes 1 to 3, and readEntity reads
 * them back from offset to offset + 2. A null field maps to a NULL column in both directions.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.EmpDetailInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EMP_DETAIL_INFO".
 */
public class EmpDetailInfoDao extends AbstractDao<EmpDetailInfo, String> {

    public static final String TABLENAME = "EMP_DETAIL_INFO";

    /**
     * Properties of entity EmpDetailInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property CustomerCode = new Property(1, String.class, "customerCode", false, "CUSTOMER_CODE");
        /**
         * dateOfBirth is stored as text exactly as given; this DAO neither parses it nor checks
         * its format.
         */
        public final static Property DateOfBirth = new Property(2, String.class, "dateOfBirth", false, "DATE_OF_BIRTH");
    }

    public EmpDetailInfoDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EMP_DETAIL_INFO\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL," + // 0: uid
                "\"CUSTOMER_CODE\" TEXT," + // 1: customerCode
                "\"DATE_OF_BIRTH\" TEXT);"); // 2: dateOfBirth
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EmpDetailInfo entity) {
        // Clearing first makes a null field go in as NULL rather than a value left bound for an
        // earlier entity.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String customerCode = entity.getCustomerCode();
        if (customerCode != null) {
            stmt.bindString(2, customerCode);
        }

        String dateOfBirth = entity.getDateOfBirth();
        if (dateOfBirth != null) {
            stmt.bindString(3, dateOfBirth);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns in the cursor row; a NULL there returns
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public EmpDetailInfo readEntity(Cursor cursor, int offset) {
        EmpDetailInfo entity = new EmpDetailInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EmpDetailInfo entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCustomerCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateOfBirth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(EmpDetailInfo entity, long rowId) {
        // The uid supplied by the caller is the key, so the rowId that SQLite reports is ignored.
        return entity.getUid();
    }

    @Override
    public String getKey(EmpDetailInfo entity) {
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base DAO that entities of this type may be updated.
        return true;
    }

}
