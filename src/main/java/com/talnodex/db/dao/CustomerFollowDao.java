/*
 * Persists CustomerInfo objects in the CUSTOMER_FOLLOW SQLite table through greenDAO's
 * AbstractDao, keyed by the text CODE column. Sixteen of the seventeen fields are plain strings
 * copied straight between entity and column. The followup list is the exception: bindValues turns
 * it into a string with the shared listConverter, and readEntity turns that string back into a
 * list. Property ordinals, the CREATE TABLE column order, bind indexes and cursor offsets all
 * follow one sequence, so a new column has to be added at the same position in each. The key is
 * the entity's own code, never one the database produces.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.converter.ListConverter;
import com.talnodex.db.entity.CustomerInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "CUSTOMER_FOLLOW".
 */
public class CustomerFollowDao extends AbstractDao<CustomerInfo, String> {

    public static final String TABLENAME = "CUSTOMER_FOLLOW";

    /**
     * Properties of entity CustomerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 16 give each column's position, used both in createTable and as the cursor
         * offset in readEntity. code is the only primary-key property. Every property is declared
         * as String because every column is TEXT.
         */
        public final static Property code = new Property(0, String.class, "code", true, "CODE");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property namePy = new Property(2, String.class, "name_py", false, "NAME_PY");
        public final static Property levelCode = new Property(3, String.class, "levelCode", false, "LEVEL_CODE");
        public final static Property creatorName = new Property(4, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property createon = new Property(5, String.class, "createon", false, "CREATEON");
        public final static Property lastupdateon = new Property(6, String.class, "lastupdateon", false, "LASTUPDATEON");
        public final static Property addressType = new Property(7, String.class, "addressType", false, "ADDRESS_TYPE");
        public final static Property address = new Property(8, String.class, "address", false, "ADDRESS");
        /**
         * followupList is declared as String because its column holds the converted string, not
         * the list itself. The list conversion happens only inside bindValues and readEntity.
         */
        public final static Property followupList = new Property(9, String.class, "followupList", false, "FOLLOWUP_LIST");
        public final static Property latestDynamicType = new Property(10, String.class, "latestDynamicType", false, "LATEST_DYNAMIC_TYPE");
        public final static Property latestDynamicTime = new Property(11, String.class, "latestDynamicTime", false, "LATEST_DYNAMIC_TIME");
        public final static Property latestDynamicAuthor = new Property(12, String.class, "latestDynamicAuthor", false, "LATEST_DYNAMIC_AUTHOR");
        public final static Property latestFollowTime = new Property(13, String.class, "latestFollowTime", false, "LATEST_FOLLOW_TIME");
        public final static Property shareType = new Property(14, String.class, "shareType", false, "SHARE_TYPE");
        public final static Property industry = new Property(15, String.class, "industry", false, "INDUSTRY");
        public final static Property projectNum = new Property(16, String.class, "projectNum", false, "PROJECT_NUM");
    }

    /**
     * One converter instance is kept per DAO and used in both directions. It is used only for the
     * followup list column.
     */
    private final ListConverter listConverter = new ListConverter();

    public CustomerFollowDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement includes IF NOT EXISTS, so an existing
        // CUSTOMER_FOLLOW table is left as it is instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CODE is TEXT PRIMARY KEY NOT NULL, so a customer cannot be stored without a code and two
        // customers cannot share one. createon, lastupdateon and the other time fields are kept as
        // TEXT, exactly as the entity's strings hold them.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_FOLLOW\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_PY\" TEXT," + // 2: name_py
                "\"LEVEL_CODE\" TEXT," + // 3: levelCode
                "\"CREATOR_NAME\" TEXT," + // 4: creatorName
                "\"CREATEON\" TEXT," + // 5: createon
                "\"LASTUPDATEON\" TEXT," + // 6: lastupdateon
                "\"ADDRESS_TYPE\" TEXT," + // 7: addressType
                "\"ADDRESS\" TEXT," + // 8: address
                "\"FOLLOWUP_LIST\" TEXT," + // 9: followupList
                "\"LATEST_DYNAMIC_TYPE\" TEXT," + // 10: latestDynamicType
                "\"LATEST_DYNAMIC_TIME\" TEXT," + // 11: latestDynamicTime
                "\"LATEST_DYNAMIC_AUTHOR\" TEXT," + // 12: latestDynamicAuthor
                "\"LATEST_FOLLOW_TIME\" TEXT," + // 13: latestFollowTime
                "\"SHARE_TYPE\" TEXT," + // 14: shareType
                "\"INDUSTRY\" TEXT," + // 15: industry
                "\"PROJECT_NUM\" TEXT);"); // 16: projectNum
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CustomerInfo entity) {
        // The statement may still hold the previous entity's values. Clearing it makes each field
        // skipped below as null go in as NULL.
        stmt.clearBindings();

        // SQLite parameters start at 1, so each bind index is the ordinal plus one; for example
        // projectNum has ordinal 16 and binds at 17. A null code leaves parameter 1 NULL, and an
        // insert then fails on the NOT NULL key.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String name_py = entity.getName_py();
        if (name_py != null) {
            stmt.bindString(3, name_py);
        }

        String levelCode = entity.getLevelCode();
        if (levelCode != null) {
            stmt.bindString(4, levelCode);
        }

        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(5, creatorName);
        }

        String createon = entity.getCreateon();
        if (createon != null) {
            stmt.bindString(6, createon);
        }

        String lastupdateon = entity.getLastupdateon();
        if (lastupdateon != null) {
            stmt.bindString(7, lastupdateon);
        }

        String addressType = entity.getAddressType();
        if (addressType != null) {
            stmt.bindString(8, addressType);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }

        // The list is only converted when it is non-null. A null list leaves FOLLOWUP_LIST as
        // NULL, and readEntity maps that NULL back to a null list rather than an empty one.
        List followupList = entity.getFollowupList();
        if (followupList != null) {
            // The converter's output is bound with bindString, so the column always stores a
            // string form of the list.
            stmt.bindString(10, listConverter.convertToDatabaseValue(followupList));
        }

        String latestDynamicType = entity.getLatestDynamicType();
        if (latestDynamicType != null) {
            stmt.bindString(11, latestDynamicType);
        }

        String latestDynamicTime = entity.getLatestDynamicTime();
        if (latestDynamicTime != null) {
            stmt.bindString(12, latestDynamicTime);
        }

        String latestDynamicAuthor = entity.getLatestDynamicAuthor();
        if (latestDynamicAuthor != null) {
            stmt.bindString(13, latestDynamicAuthor);
        }

        String latestFollowTime = entity.getLatestFollowTime();
        if (latestFollowTime != null) {
            stmt.bindString(14, latestFollowTime);
        }

        String shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindString(15, shareType);
        }

        String industry = entity.getIndustry();
        if (industry != null) {
            stmt.bindString(16, industry);
        }

        String projectNum = entity.getProjectNum();
        if (projectNum != null) {
            stmt.bindString(17, projectNum);
        }
    }

    /**
     * The key is the first column of the entity's block, so it is read at offset + 0, and a NULL
     * there gives null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomerInfo readEntity(Cursor cursor, int offset) {
        // Builds a blank CustomerInfo and lets the filling overload set every field, so both read
        // paths use the same mapping.
        CustomerInfo entity = new CustomerInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerInfo entity, int offset) {
        // Each field is read at offset plus its ordinal. For example, with offset 0 industry comes
        // from column 15. Any NULL column becomes a null field.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_py(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevelCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatorName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastupdateon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddressType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Only a non-NULL column is passed to the converter to rebuild the list, so the converter
        // is never handed a null string here.
        entity.setFollowupList(cursor.isNull(offset + 9) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setLatestDynamicType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLatestDynamicTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLatestDynamicAuthor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLatestFollowTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShareType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIndustry(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProjectNum(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CustomerInfo entity, long rowId) {
        // The key is the caller-assigned code, so SQLite's rowId is ignored and the entity's code
        // is returned unchanged.
        return entity.getCode();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CustomerInfo entity) {
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets existing CustomerInfo rows be updated through this DAO.
        return true;
    }

}
