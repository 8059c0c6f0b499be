/*
 * Maps CommodityModelEntity objects to COMMODITY_MODEL_ENTITY rows for the greenDAO base class,
 * which calls the hooks here to create the table, bind inserts and updates, and read cursors. The
 * sixteen columns keep one order, shared by the Property ordinals, the CREATE TABLE text, the bind
 * indexes (ordinal plus one) and the cursor offsets. The key is a Long in an INTEGER PRIMARY KEY
 * column, which SQLite treats as the rowid. An entity inserted with a null id therefore gets an id
 * assigned, and updateKeyAfterInsert copies it back onto the object.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.CommodityModelEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CommodityModelEntityDao extends AbstractDao<CommodityModelEntity, Long> {

    public static final String TABLENAME = "COMMODITY_MODEL_ENTITY";

    /**
     * Properties of entity CommodityModelEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks id as the key used when loading and deleting
         * by key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Status = new Property(1, Integer.class, "status", false, "STATUS");
        public final static Property Barcode = new Property(2, String.class, "barcode", false, "BARCODE");
        /**
         * BrandId and CommodityId are Long, while Status, SortNum, Source and Weight are Integer.
         * All six are INTEGER columns, and readEntity picks getLong or getInt to match each Java
         * type.
         */
        public final static Property BrandId = new Property(3, Long.class, "brandId", false, "BRAND_ID");
        public final static Property CommodityId = new Property(4, Long.class, "commodityId", false, "COMMODITY_ID");
        public final static Property CommodityName = new Property(5, String.class, "commodityName", false, "COMMODITY_NAME");
        public final static Property EntCode = new Property(6, String.class, "entCode", false, "ENT_CODE");
        public final static Property MainPicture = new Property(7, String.class, "mainPicture", false, "MAIN_PICTURE");
        public final static Property MoneyCode = new Property(8, String.class, "moneyCode", false, "MONEY_CODE");
        public final static Property Shelve = new Property(9, String.class, "shelve", false, "SHELVE");
        public final static Property SortNum = new Property(10, Integer.class, "sortNum", false, "SORT_NUM");
        public final static Property Source = new Property(11, Integer.class, "source", false, "SOURCE");
        public final static Property Weight = new Property(12, Integer.class, "weight", false, "WEIGHT");
        public final static Property Code = new Property(13, String.class, "code", false, "CODE");
        /**
         * Stored as plain TEXT; this DAO binds and reads it as a string without parsing it.
         */
        public final static Property SpecListJson = new Property(14, String.class, "specListJson", false, "SPEC_LIST_JSON");
        public final static Property UnitListJson = new Property(15, String.class, "unitListJson", false, "UNIT_LIST_JSON");
    } 


    public CommodityModelEntityDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True adds IF NOT EXISTS so a repeat call succeeds when the table exists; false makes
        // that call throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMODITY_MODEL_ENTITY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER," + // 1: status
                "\"BARCODE\" TEXT," + // 2: barcode
                "\"BRAND_ID\" INTEGER," + // 3: brandId
                "\"COMMODITY_ID\" INTEGER," + // 4: commodityId
                "\"COMMODITY_NAME\" TEXT," + // 5: commodityName
                "\"ENT_CODE\" TEXT," + // 6: entCode
                "\"MAIN_PICTURE\" TEXT," + // 7: mainPicture
                "\"MONEY_CODE\" TEXT," + // 8: moneyCode
                "\"SHELVE\" TEXT," + // 9: shelve
                "\"SORT_NUM\" INTEGER," + // 10: sortNum
                "\"SOURCE\" INTEGER," + // 11: source
                "\"WEIGHT\" INTEGER," + // 12: weight
                "\"CODE\" TEXT," + // 13: code
                "\"SPEC_LIST_JSON\" TEXT," + // 14: specListJson
                "\"UNIT_LIST_JSON\" TEXT);"); // 15: unitListJson
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, CommodityModelEntity entity) {
        // Clearing resets all sixteen parameters, so any null field is written as NULL rather than
        // as the value bound for the previous entity.
        stmt.clearBindings();
 
        // Leaving id unbound when it is null is what lets SQLite choose the key on insert. A set
        // id binds at index 1 and is stored as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer fields are unboxed and widened for bindLong, since the statement has no separate
        // int binding.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(3, barcode);
        }
 
        Long brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindLong(4, brandId);
        }
 
        Long commodityId = entity.getCommodityId();
        if (commodityId != null) {
            stmt.bindLong(5, commodityId);
        }
 
        String commodityName = entity.getCommodityName();
        if (commodityName != null) {
            stmt.bindString(6, commodityName);
        }
 
        String entCode = entity.getEntCode();
        if (entCode != null) {
            stmt.bindString(7, entCode);
        }
 
        String mainPicture = entity.getMainPicture();
        if (mainPicture != null) {
            stmt.bindString(8, mainPicture);
        }
 
        String moneyCode = entity.getMoneyCode();
        if (moneyCode != null) {
            stmt.bindString(9, moneyCode);
        }
 
        String shelve = entity.getShelve();
        if (shelve != null) {
            stmt.bindString(10, shelve);
        }
 
        Integer sortNum = entity.getSortNum();
        if (sortNum != null) {
            stmt.bindLong(11, sortNum);
        }
 
        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(12, source);
        }
 
        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(13, weight);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(14, code);
        }
 
        String specListJson = entity.getSpecListJson();
        if (specListJson != null) {
            stmt.bindString(15, specListJson);
        }
 
        String unitListJson = entity.getUnitListJson();
        if (unitListJson != null) {
            stmt.bindString(16, unitListJson);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the id column is NULL; otherwise it returns the long at that offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public CommodityModelEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and delegates, so both read paths share one column mapping.
        CommodityModelEntity entity = new CommodityModelEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommodityModelEntity entity, int offset) {
        // Column n of this entity sits at offset + n; with offset 2, barcode (ordinal 2) is read
        // from column 4. The NULL checks keep numeric columns null instead of the 0 that getInt
        // and getLong would return.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBarcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCommodityId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCommodityName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEntCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMainPicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMoneyCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShelve(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSortNum(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSource(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setWeight(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSpecListJson(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnitListJson(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommodityModelEntity entity, long rowId) {
        // For example, inserting an entity with a null id into a table whose largest id is 41
        // typically yields rowId 42, which is written into the entity and returned as its key. If
        // the entity already had an id, the rowid equals it, so this call leaves the id unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CommodityModelEntity entity) {
        // Returns the id, which stays null until an insert assigns one, unless the caller has set
        // it. A null entity also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True reports that this entity type has setters, so the base class may refill an existing
        // instance through the three-argument readEntity.
        return true;
    }
    
}
