/*
 * Maps TemplateDetail objects to rows of the TEMPLATE_DETAIL table and back, keyed by a numeric ID
 * that SQLite assigns on insert. Property ordinals, the column list in createTable, the 1-based
 * parameters in bindValues and the cursor positions in readEntity all follow one order. A column
 * change must therefore touch each of them. templateId here is a plain TEXT column with no
 * foreign-key constraint, so nothing in the table itself ties a detail row to a TEMPLATE row.
 * After an insert, updateKeyAfterInsert writes the new row id back into the entity so later
 * updates and deletes can find it.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.TemplateDetail;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * <p>
 * DAO for table "TEMPLATE_DETAIL".
 */
public class TemplateDetailDao extends AbstractDao<TemplateDetail, Long> {

    /**
     * Must match the table name written into createTable.
     */
    public static final String TABLENAME = "TEMPLATE_DETAIL";

    /**
     * Properties of entity TemplateDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is the only primary-key property, and its Long type lets it stay null until the
         * database assigns a value.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "ID");
        public static final Property templateType = new Property(1, String.class, "templateType", false, "TEMPLATE_TYPE");
        public static final Property templateId = new Property(2, String.class, "templateId", false, "TEMPLATE_ID");
        public static final Property detailId = new Property(3, String.class, "detailId", false, "DETAIL_ID");
        public static final Property empCode = new Property(4, String.class, "empCode", false, "EMP_CODE");
        public static final Property empName = new Property(5, String.class, "empName", false, "EMP_NAME");
        public static final Property createTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
        public static final Property summary = new Property(7, String.class, "summary", false, "SUMMARY");
        public static final Property content = new Property(8, String.class, "content", false, "CONTENT");
        public static final Property status = new Property(9, String.class, "status", false, "STATUS");
        public static final Property extend = new Property(10, String.class, "extend", false, "EXTEND");
    }

    public TemplateDetailDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty constraint the statement fails if TEMPLATE_DETAIL already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the row with
        // the highest id is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_DETAIL\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEMPLATE_TYPE\" TEXT," + // 1: templateType
                "\"TEMPLATE_ID\" TEXT," + // 2: templateId
                "\"DETAIL_ID\" TEXT," + // 3: detailId
                "\"EMP_CODE\" TEXT," + // 4: empCode
                "\"EMP_NAME\" TEXT," + // 5: empName
                "\"CREATE_TIME\" TEXT," + // 6: createTime
                "\"SUMMARY\" TEXT," + // 7: summary
                "\"CONTENT\" TEXT," + // 8: content
                "\"STATUS\" TEXT," + // 9: status
                "\"EXTEND\" TEXT);"); // 10: extend
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TemplateDetail entity) {
        // Without clearing, a reused statement would keep the previous entity's values in any
        // parameter skipped below.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and inserting NULL into an INTEGER PRIMARY KEY makes
        // SQLite choose the next id. A set id is inserted as given and conflicts with any existing
        // row of that id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(2, templateType);
        }

        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(3, templateId);
        }

        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(4, detailId);
        }

        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(5, empCode);
        }

        String empName = entity.getEmpName();
        if (empName != null) {
            stmt.bindString(6, empName);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(8, summary);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            // Parameter 11 is the last; each field's parameter is its Properties ordinal plus one.
            stmt.bindString(11, extend);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first of this entity's columns; offset is nonzero when another
        // entity's columns come before them in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TemplateDetail readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the overload below, so the column mapping
        // lives in one place.
        TemplateDetail entity = new TemplateDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TemplateDetail entity, int offset) {
        // Example with offset 0: id comes from column 0, templateId from column 2 and extend from
        // column 10. A NULL in any column becomes a Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemplateType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetailId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmpCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmpName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSummary(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtend(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(TemplateDetail entity, long rowId) {
        // Example: inserting a detail whose id is null, SQLite returns row id 42. The entity's id
        // becomes 42 and 42 is returned as its key, so a later update targets that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TemplateDetail entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh an existing TemplateDetail in place through
        // the three-argument readEntity.
        return true;
    }

}
