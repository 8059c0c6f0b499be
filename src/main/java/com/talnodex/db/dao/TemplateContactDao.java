/*
 * Stores TemplateContact objects in the SQLite TEMPLATE_CONTACT table, one row per templateType
 * string that serves as the primary key, alongside a DATA text and a CREATEON number. bindValues
 * and readEntity use the same three-column order as createTable, and since the key is text the
 * SQLite row id never becomes the entity's key.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.TemplateContact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TEMPLATE_CONTACT".
*/
public class TemplateContactDao extends AbstractDao<TemplateContact, String> {

    public static final String TABLENAME = "TEMPLATE_CONTACT";

    /**
     * Properties of entity TemplateContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property is a String, which is why this DAO's key type is String rather than
         * Long.
         */
        public final static Property templateType = new Property(0, String.class, "templateType", true, "TEMPLATE_TYPE");
        public final static Property data = new Property(1, String.class, "data", false, "DATA");
        public final static Property createon = new Property(2, Long.class, "createon", false, "CREATEON");
    }


    public TemplateContactDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT PRIMARY KEY is not a row-id alias, and NOT NULL makes an insert with a null
        // templateType fail, because bindValues then leaves parameter 1 as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_CONTACT\" (" +
                "\"TEMPLATE_TYPE\" TEXT PRIMARY KEY NOT NULL ," + // 0: templateType
                "\"DATA\" TEXT," + // 1: data
                "\"CREATEON\" INTEGER);"); // 2: createon
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TemplateContact entity) {
        // Clearing keeps unbound null fields NULL instead of inheriting values from a previous
        // bind.
        stmt.clearBindings();
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(1, templateType);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
 
        Long createon = entity.getCreateon();
        if (createon != null) {
            stmt.bindLong(3, createon);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TemplateContact readEntity(Cursor cursor, int offset) {
        TemplateContact entity = new TemplateContact();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemplateContact entity, int offset) {
        // Reads three columns from offset onward: the key, then DATA, then CREATEON as a long.
        entity.setTemplateType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateon(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TemplateContact entity, long rowId) {
        // rowId is ignored: the key is the templateType the caller already set, so it is returned
        // unchanged.
        return entity.getTemplateType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TemplateContact entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getTemplateType();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
