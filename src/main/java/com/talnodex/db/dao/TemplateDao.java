/*
 * Maps TemplateEntity objects to rows of the TEMPLATE table and back, keyed by the text column
 * TEMPLATE_ID. Properties fixes each field's ordinal and column name, and createTable lays out the
 * columns in that same order. bindValues writes fields to statement parameters at ordinal + 1, and
 * readEntity reads them from cursor columns at offset + ordinal. Because all of these depend on
 * one shared ordering, adding or moving a column means changing them together. The AbstractDao
 * base class drives these methods for inserts, updates and queries, using getKey and
 * updateKeyAfterInsert to track the entity's identity.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.TemplateEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * <p>
 * DAO for table "TEMPLATE".
 */
public class TemplateDao extends AbstractDao<TemplateEntity, String> {

    /**
     * Table name read by the base class when it builds SQL; it must match the name written into
     * createTable.
     */
    public static final String TABLENAME = "TEMPLATE";

    /**
     * Properties of entity TemplateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal and the fourth marks the primary key;
         * templateId is the only property marked true.
         */
        public static final Property templateId = new Property(0, String.class, "templateId", true, "TEMPLATE_ID");
        public static final Property templateName = new Property(1, String.class, "templateName", false, "TEMPLATE_NAME");
        public static final Property templateType = new Property(2, String.class, "templateType", false, "TEMPLATE_TYPE");
        public static final Property templateDesc = new Property(3, String.class, "templateDesc", false, "TEMPLATE_DESC");
        public static final Property templateIcon = new Property(4, String.class, "templateIcon", false, "TEMPLATE_ICON");
        public static final Property orgCode = new Property(5, String.class, "orgCode", false, "ORG_CODE");
        public static final Property orgName = new Property(6, String.class, "orgName", false, "ORG_NAME");
        public static final Property lastUpdateTime = new Property(7, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        /**
         * isDefault is the one Integer field, stored in an INTEGER column; every other field is a
         * String in a TEXT column.
         */
        public static final Property isDefault = new Property(8, Integer.class, "isDefault", false, "IS_DEFAULT");
        public static final Property templateFields = new Property(9, String.class, "templateFields", false, "TEMPLATE_FIELDS");
        public static final Property isFixed = new Property(10, String.class, "isFixed", false, "IS_FIXED");
        public static final Property fixedType = new Property(11, String.class, "fixedType", false, "FIXED_TYPE");
    }

    public TemplateDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty constraint the statement fails if TEMPLATE already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TEMPLATE_ID is TEXT PRIMARY KEY NOT NULL, so unlike an integer key SQLite never fills it
        // in; the caller must set templateId before inserting.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE\" (" +
                "\"TEMPLATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: templateId
                "\"TEMPLATE_NAME\" TEXT," + // 1: templateName
                "\"TEMPLATE_TYPE\" TEXT," + // 2: templateType
                "\"TEMPLATE_DESC\" TEXT," + // 3: templateDesc
                "\"TEMPLATE_ICON\" TEXT," + // 4: templateIcon
                "\"ORG_CODE\" TEXT," + // 5: orgCode
                "\"ORG_NAME\" TEXT," + // 6: orgName
                "\"LAST_UPDATE_TIME\" TEXT," + // 7: lastUpdateTime
                "\"IS_DEFAULT\" INTEGER," + // 8: isDefault
                "\"TEMPLATE_FIELDS\" TEXT," + // 9: templateFields
                "\"IS_FIXED\" TEXT," + // 10: isFixed
                "\"FIXED_TYPE\" TEXT);"); // 11: fixedType
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TemplateEntity entity) {
        // Clearing first matters because a prepared statement may be reused across entities: any
        // parameter skipped below for a null field becomes NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        String templateId = entity.getTemplateId();
        // A null templateId leaves parameter 1 NULL, which the NOT NULL primary key rejects, so
        // such an insert fails with a constraint error.
        if (templateId != null) {
            stmt.bindString(1, templateId);
        }

        String templateName = entity.getTemplateName();
        if (templateName != null) {
            stmt.bindString(2, templateName);
        }

        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(3, templateType);
        }

        String templateDesc = entity.getTemplateDesc();
        if (templateDesc != null) {
            stmt.bindString(4, templateDesc);
        }

        String templateIcon = entity.getTemplateIcon();
        if (templateIcon != null) {
            stmt.bindString(5, templateIcon);
        }

        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(6, orgCode);
        }

        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(7, orgName);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(8, lastUpdateTime);
        }

        // bindLong receives the unboxed int widened to long; for example isDefault 1 binds 1, and
        // a null leaves parameter 9 NULL.
        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(9, isDefault);
        }

        String templateFields = entity.getTemplateFields();
        if (templateFields != null) {
            stmt.bindString(10, templateFields);
        }

        String isFixed = entity.getIsFixed();
        if (isFixed != null) {
            stmt.bindString(11, isFixed);
        }

        String fixedType = entity.getFixedType();
        if (fixedType != null) {
            // Parameter 12 is the last; bind indexes run 1 to 12 while Properties ordinals run 0
            // to 11.
            stmt.bindString(12, fixedType);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which is 0 for a plain query
        // but larger when other columns come first. The key is always the first of this entity's
        // columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TemplateEntity readEntity(Cursor cursor, int offset) {
        // Filling through the three-argument overload keeps one copy of the column mapping, which
        // the base class also uses to refresh an existing object.
        TemplateEntity entity = new TemplateEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TemplateEntity entity, int offset) {
        // Example with offset 3: templateId comes from cursor column 3, templateName from 4 and
        // fixedType from 14. Each isNull check turns a SQL NULL into a Java null rather than a
        // read value.
        entity.setTemplateId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTemplateName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplateType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemplateDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemplateIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrgCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrgName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getInt returns a primitive, so isNull is tested first to keep a NULL column as a null
        // Integer.
        entity.setIsDefault(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTemplateFields(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsFixed(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFixedType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected String updateKeyAfterInsert(TemplateEntity entity, long rowId) {
        // The row id from SQLite is ignored because the key is the text templateId the entity
        // already carries; that value is returned so the base class can file the entity under it.
        return entity.getTemplateId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(TemplateEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getTemplateId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refill an existing TemplateEntity in place through
        // the three-argument readEntity, as when refreshing it.
        return true;
    }

}
