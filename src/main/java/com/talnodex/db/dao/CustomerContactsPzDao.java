/*
 * Stores ContactRecord objects in the CUSTOMER_CONTACTS_PZ SQLite table via greenDAO's
 * AbstractDao, using the text CONTACT_ID column as the key. createTable defines nine TEXT columns.
 * bindValues writes an entity's fields into a prepared statement, while readKey and the two
 * readEntity methods copy a cursor row back into an entity. Each column's Property ordinal, its
 * place in the CREATE TABLE list, its bind index minus one and its cursor offset must agree, so
 * adding or moving a column means changing all four. The key always comes from the entity itself.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.ContactRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CUSTOMER_CONTACTS_PZ".
 */
public class CustomerContactsPzDao extends AbstractDao<ContactRecord, String> {

    public static final String TABLENAME = "CUSTOMER_CONTACTS_PZ";

    /**
     * Properties of entity ContactRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property ordinals 0 to 8 fix the column order used everywhere below. contactId is
         * the only property flagged as primary key, and its column is CONTACT_ID.
         */
        public final static Property contactId = new Property(0, String.class, "contact_id", true, "CONTACT_ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property namePy = new Property(2, String.class, "name_py", false, "NAME_PY");
        public final static Property phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property customerCode = new Property(4, String.class, "customerCode", false, "CUSTOMER_CODE");
        public final static Property customerName = new Property(5, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property cardUrl = new Property(6, String.class, "card_url", false, "CARD_URL");
        public final static Property actionType = new Property(7, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property deployColumn = new Property(8, String.class, "deployColumn", false, "DEPLOY_COLUMN");
    }


    public CustomerContactsPzDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call can be repeated safely on a database that
        // already holds this table. With false, a second call fails because the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CONTACT_ID is TEXT PRIMARY KEY NOT NULL, so each record must arrive with its own unique
        // contact id. The remaining columns are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_CONTACTS_PZ\" (" + //
                "\"CONTACT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: contact_id
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_PY\" TEXT," + // 2: name_py
                "\"PHONE\" TEXT," + // 3: phone
                "\"CUSTOMER_CODE\" TEXT," + // 4: customerCode
                "\"CUSTOMER_NAME\" TEXT," + // 5: customerName
                "\"CARD_URL\" TEXT," + // 6: card_url
                "\"ACTION_TYPE\" TEXT," + // 7: actionType
                "\"DEPLOY_COLUMN\" TEXT);"); // 8: deployColumn
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContactRecord entity) {
        // Bindings are cleared because a prepared statement can carry values from an earlier
        // entity. Every field left unbound below as null therefore goes in as NULL.
        stmt.clearBindings();
 
        // Bind indexes are ordinal plus one because SQLite parameters start at 1; card_url,
        // ordinal 6, lands at index 7. If contact_id is null, parameter 1 stays NULL and an insert
        // breaks the NOT NULL key constraint.
        String contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindString(1, contact_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name_py = entity.getName_py();
        if (name_py != null) {
            stmt.bindString(3, name_py);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String customerCode = entity.getCustomerCode();
        if (customerCode != null) {
            stmt.bindString(5, customerCode);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(6, customerName);
        }
 
        String card_url = entity.getCard_url();
        if (card_url != null) {
            stmt.bindString(7, card_url);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(8, actionType);
        }
 
        String deployColumn = entity.getDeployColumn();
        if (deployColumn != null) {
            stmt.bindString(9, deployColumn);
        }
    }

    /**
     * Reads the key from the first column of the entity's block, giving null when that column is
     * NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactRecord readEntity(Cursor cursor, int offset) {
        // Delegates to the overload that fills an existing object, so the column-to-field mapping
        // is written only once.
        ContactRecord entity = new ContactRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactRecord entity, int offset) {
        // Column positions are relative to offset. For example, with offset 0 deployColumn is read
        // from column 8. A NULL in any column becomes a null field on the record.
        entity.setContact_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_py(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomerCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomerName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCard_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setActionType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeployColumn(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ContactRecord entity, long rowId) {
        // contact_id is supplied by the caller, so the rowId SQLite reports is not used and the
        // entity's existing key is returned.
        return entity.getContact_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactRecord entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getContact_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing ContactRecord rows to be updated through this DAO.
        return true;
    }
    
}
