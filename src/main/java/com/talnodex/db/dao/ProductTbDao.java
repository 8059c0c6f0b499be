/*
 * Maps ProductEntity objects to rows of a SQLite table through greenDAO's AbstractDao, keyed by a
 * string id. All twelve fields are Strings stored in TEXT columns. A field's Properties ordinal
 * fixes its column position in createTable, its statement parameter in bindValues (ordinal plus
 * one) and its cursor column in readEntity (offset plus ordinal). The base class calls bindValues
 * for saving and readEntity for loading, so all four places must change together.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.ProductEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCT_TB".
*/
public class ProductTbDao extends AbstractDao<ProductEntity, String> {

    /**
     * Must match the table name written into the createTable SQL.
     */
    public static final String TABLENAME = "PRODUCT_TB";

    /**
     * Properties of entity ProductEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * id is the only primary-key property and maps to ID, the only NOT NULL column.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property code = new Property(1, String.class, "code", false, "CODE");
        /**
         * The constant name and the property name can differ, for example Name versus name and
         * namePy versus name_py. Queries refer to the constant, while the last argument gives the
         * actual column.
         */
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property namePy = new Property(3, String.class, "name_py", false, "NAME_PY");
        public final static Property customerCode = new Property(4, String.class, "customer_code", false, "CUSTOMER_CODE");
        public final static Property IsProduct = new Property(5, String.class, "is_product", false, "IS_PRODUCT");
        public final static Property levels = new Property(6, String.class, "levels", false, "LEVELS");
        public final static Property supplyPrice = new Property(7, String.class, "supply_price", false, "SUPPLY_PRICE");
        public final static Property ParentCode = new Property(8, String.class, "parent_code", false, "PARENT_CODE");
        public final static Property isSale = new Property(9, String.class, "is_sale", false, "IS_SALE");
        public final static Property ActionType = new Property(10, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property configJson = new Property(11, String.class, "config_json", false, "CONFIG_JSON");
    }


    /**
     * Hands the configuration and session to AbstractDao, which supplies the statements and
     * cursors used below.
     */
    public ProductTbDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating an existing table makes execSQL throw; with true, a
        // repeated call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_TB\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"NAME_PY\" TEXT," + // 3: name_py
                "\"CUSTOMER_CODE\" TEXT," + // 4: customer_code
                "\"IS_PRODUCT\" TEXT," + // 5: is_product
                "\"LEVELS\" TEXT," + // 6: levels
                "\"SUPPLY_PRICE\" TEXT," + // 7: supply_price
                "\"PARENT_CODE\" TEXT," + // 8: parent_code
                "\"IS_SALE\" TEXT," + // 9: is_sale
                "\"ACTION_TYPE\" TEXT," + // 10: actionType
                "\"CONFIG_JSON\" TEXT);"); // 11: config_json
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProductEntity entity) {
        // Resets the reused statement, so fields that are null on this entity bind as NULL instead
        // of keeping values from its previous use.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the NOT NULL key column rejects the row.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String name_py = entity.getName_py();
        if (name_py != null) {
            stmt.bindString(4, name_py);
        }
 
        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(5, customer_code);
        }
 
        String is_product = entity.getIs_product();
        if (is_product != null) {
            stmt.bindString(6, is_product);
        }
 
        String levels = entity.getLevels();
        if (levels != null) {
            stmt.bindString(7, levels);
        }
 
        String supply_price = entity.getSupply_price();
        if (supply_price != null) {
            stmt.bindString(8, supply_price);
        }
 
        String parent_code = entity.getParent_code();
        if (parent_code != null) {
            stmt.bindString(9, parent_code);
        }
 
        String is_sale = entity.getIs_sale();
        if (is_sale != null) {
            stmt.bindString(10, is_sale);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(11, actionType);
        }
 
        // The final parameter, 12, matches ordinal 11, the last column in createTable.
        String config_json = entity.getConfig_json();
        if (config_json != null) {
            stmt.bindString(12, config_json);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the id from the first column of this entity's range, or null if that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProductEntity readEntity(Cursor cursor, int offset) {
        // Delegates to the filling overload so the column mapping exists only once.
        ProductEntity entity = new ProductEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductEntity entity, int offset) {
        // For example, with offset 0, id comes from column 0 and config_json from column 11. Each
        // column is checked with isNull, so NULL becomes null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName_py(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomer_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_product(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevels(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSupply_price(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParent_code(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_sale(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setActionType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setConfig_json(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProductEntity entity, long rowId) {
        // Returns the entity's own id and ignores rowId, since the table is keyed by the ID text
        // column and not the SQLite rowid.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProductEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao treat instances as changeable in place, matching the setter-based
        // readEntity overload.
        return true;
    }
    
}
