/*
 * Maps CustomerContact2 objects to rows of the CUSTOMER_CONTACTS SQLite table through greenDAO's
 * AbstractDao, keyed by the text ID column. createTable builds the nine-column table. bindValues
 * copies an entity's fields into a prepared statement, and readKey and the two readEntity methods
 * copy a cursor row back out. One column order is shared by the Property ordinals, the CREATE
 * TABLE list, the bind indexes and the cursor offsets, and all four must stay in step. The key is
 * always the id the caller set on the entity, never one produced by the database.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.CustomerContact2;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CUSTOMER_CONTACTS".
 */
public class CustomerContactsDao extends AbstractDao<CustomerContact2, String> {

    public static final String TABLENAME = "CUSTOMER_CONTACTS";

    /**
     * Properties of entity CustomerContact2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column's position in createTable and its cursor offset in
         * readEntity, and only id carries the primary-key flag.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property namePy = new Property(2, String.class, "name_py", false, "NAME_PY");
        public final static Property telephone = new Property(3, String.class, "telephone", false, "TELEPHONE");
        public final static Property customerCode = new Property(4, String.class, "customerCode", false, "CUSTOMER_CODE");
        public final static Property customerName = new Property(5, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property contactJson = new Property(6, String.class, "contactJson", false, "CONTACT_JSON");
        public final static Property contactIndex = new Property(7, String.class, "contactIndex", false, "CONTACT_INDEX");
        public final static Property actionType = new Property(8, String.class, "actionType", false, "ACTION_TYPE");};


    public CustomerContactsDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an SQLite
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so every row needs an id chosen by the caller and two
        // rows cannot share one; the other eight columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_CONTACTS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_PY\" TEXT," + // 2: name_py
                "\"TELEPHONE\" TEXT," + // 3: telephone
                "\"CUSTOMER_CODE\" TEXT," + // 4: customerCode
                "\"CUSTOMER_NAME\" TEXT," + // 5: customerName
                "\"CONTACT_JSON\" TEXT," + // 6: contactJson
                "\"CONTACT_INDEX\" TEXT," + // 7: contactIndex
                "\"ACTION_TYPE\" TEXT);"); // 8: actionType
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CustomerContact2 entity) {
        // The statement may be reused from a previous call. Clearing it first means any field
        // skipped below as null is written as NULL rather than keeping the last entity's value.
        stmt.clearBindings();

        // SQLite parameters start at 1, so each bind index is the Property ordinal plus one; for
        // example telephone has ordinal 3 and binds at index 4. A null id leaves parameter 1 NULL,
        // which an insert rejects because of the NOT NULL primary key.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name_py = entity.getName_py();
        if (name_py != null) {
            stmt.bindString(3, name_py);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(4, telephone);
        }
 
        String customerCode = entity.getCustomerCode();
        if (customerCode != null) {
            stmt.bindString(5, customerCode);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(6, customerName);
        }
 
        String contactJson = entity.getContactJson();
        if (contactJson != null) {
            stmt.bindString(7, contactJson);
        }
 
        String contactIndex = entity.getContactIndex();
        if (contactIndex != null) {
            stmt.bindString(8, contactIndex);
        }

        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(9, actionType);
        }
    }

    /**
     * The key is the first column of this entity's block of columns, so it reads offset + 0 and
     * gives null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomerContact2 readEntity(Cursor cursor, int offset) {
        // The new empty entity is filled by the three-argument overload, so both ways of reading
        // share a single column mapping.
        CustomerContact2 entity = new CustomerContact2();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerContact2 entity, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 0 columns 0 to 8
        // are read, and with offset 9 columns 9 to 17 are read. A NULL column becomes a null
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_py(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTelephone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomerCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomerName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContactJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContactIndex(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActionType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CustomerContact2 entity, long rowId) {
        // The text key already sits on the entity, so the SQLite rowId is ignored and the id is
        // returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CustomerContact2 entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks entities of this table as updatable through the DAO.
        return true;
    }
    
}
