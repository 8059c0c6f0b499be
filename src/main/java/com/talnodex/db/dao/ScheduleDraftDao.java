/*
 * Maps ScheduleDraft objects to the SQLite SCHEDULE_DRAFT table for AbstractDao, keyed by a
 * nullable Long id. createTable, Properties, bindValues and readEntity all use the same 14-column
 * order, with bind indexes one higher than the ordinals and cursor reads relative to an offset.
 * The DAO also keeps the TalnodexDaoSession it was built with and hands it to each entity it
 * attaches. Every column except ID and TEMPLATE_DETAIL_ID is text, including the time fields, so
 * no parsing or type conversion happens here.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.ScheduleDraft;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SCHEDULE_DRAFT".
*/
public class ScheduleDraftDao extends AbstractDao<ScheduleDraft, Long> {

    /**
     * Must match the table name quoted in createTable's SQL.
     */
    public static final String TABLENAME = "SCHEDULE_DRAFT";

    /**
     * Properties of entity ScheduleDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; readKey, updateKeyAfterInsert and getKey all
         * work with this id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property templateType = new Property(1, String.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property templateId = new Property(2, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property selectEnable = new Property(3, String.class, "selectEnable", false, "SELECT_ENABLE");
        public final static Property scheduleId = new Property(4, String.class, "scheduleId", false, "SCHEDULE_ID");
        public final static Property exeScheduleId = new Property(5, String.class, "exeScheduleId", false, "EXE_SCHEDULE_ID");
        /**
         * Start and end times are kept as TEXT, so any ordering or comparison on these columns in
         * SQL is by string, not by time value.
         */
        public final static Property startTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(7, String.class, "endTime", false, "END_TIME");
        public final static Property visitType = new Property(8, String.class, "visitType", false, "VISIT_TYPE");
        public final static Property customCode = new Property(9, String.class, "customCode", false, "CUSTOM_CODE");
        public final static Property isLocation = new Property(10, String.class, "isLocation", false, "IS_LOCATION");
        public final static Property extension1 = new Property(11, String.class, "extension1", false, "EXTENSION1");
        public final static Property extension2 = new Property(12, String.class, "extension2", false, "EXTENSION2");
        /**
         * The only Long besides id; it is bound with bindLong and read with getLong, unlike the
         * string columns around it.
         */
        public final static Property templateDetailId = new Property(13, Long.class, "templateDetailId", false, "TEMPLATE_DETAIL_ID");
    }

    /**
     * Session this DAO was created with, kept so attachEntity can hand it to each entity; the base
     * class receives it too through super.
     */
    private TalnodexDaoSession daoSession;


    public ScheduleDraftDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give out ids above any ever used in this table, so the id of
        // a deleted draft is not reused; with ifNotExists false, execSQL throws if the table
        // already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_DRAFT\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEMPLATE_TYPE\" TEXT," + // 1: templateType
                "\"TEMPLATE_ID\" TEXT," + // 2: templateId
                "\"SELECT_ENABLE\" TEXT," + // 3: selectEnable
                "\"SCHEDULE_ID\" TEXT," + // 4: scheduleId
                "\"EXE_SCHEDULE_ID\" TEXT," + // 5: exeScheduleId
                "\"START_TIME\" TEXT," + // 6: startTime
                "\"END_TIME\" TEXT," + // 7: endTime
                "\"VISIT_TYPE\" TEXT," + // 8: visitType
                "\"CUSTOM_CODE\" TEXT," + // 9: customCode
                "\"IS_LOCATION\" TEXT," + // 10: isLocation
                "\"EXTENSION1\" TEXT," + // 11: extension1
                "\"EXTENSION2\" TEXT," + // 12: extension2
                "\"TEMPLATE_DETAIL_ID\" INTEGER);"); // 13: templateDetailId
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScheduleDraft entity) {
        // Cleared first so that a null field left unbound is NULL instead of a value from the last
        // entity bound to this statement.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert stores NULL and SQLite assigns the next
        // AUTOINCREMENT id, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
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
 
        String selectEnable = entity.getSelectEnable();
        if (selectEnable != null) {
            stmt.bindString(4, selectEnable);
        }
 
        String scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindString(5, scheduleId);
        }
 
        String exeScheduleId = entity.getExeScheduleId();
        if (exeScheduleId != null) {
            stmt.bindString(6, exeScheduleId);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
 
        String visitType = entity.getVisitType();
        if (visitType != null) {
            stmt.bindString(9, visitType);
        }
 
        String customCode = entity.getCustomCode();
        if (customCode != null) {
            stmt.bindString(10, customCode);
        }
 
        String isLocation = entity.getIsLocation();
        if (isLocation != null) {
            stmt.bindString(11, isLocation);
        }
 
        String extension1 = entity.getExtension1();
        if (extension1 != null) {
            stmt.bindString(12, extension1);
        }
 
        String extension2 = entity.getExtension2();
        if (extension2 != null) {
            stmt.bindString(13, extension2);
        }
 
        // Bound at 14, one past its ordinal 13, as the last parameter of the 14-column statement.
        Long templateDetailId = entity.getTemplateDetailId();
        if (templateDetailId != null) {
            stmt.bindLong(14, templateDetailId);
        }
    }

    /**
     * Runs the base attach step first, then gives the entity the session, so entities loaded or
     * inserted through this DAO carry the session they came from.
     */
    @Override
    protected void attachEntity(ScheduleDraft entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleDraft readEntity(Cursor cursor, int offset) {
        // Creates a blank ScheduleDraft and fills it via the overload below, so both read paths
        // share one mapping.
        ScheduleDraft entity = new ScheduleDraft();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleDraft entity, int offset) {
        // Columns are read at offset plus ordinal; with offset 0 the id is column 0 and
        // templateDetailId column 13. isNull is checked before each getter so NULL columns stay
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemplateType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSelectEnable(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScheduleId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExeScheduleId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisitType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCustomCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsLocation(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtension1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtension2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTemplateDetailId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ScheduleDraft entity, long rowId) {
        // Copies the row id SQLite returned into the entity; because ID is an INTEGER PRIMARY KEY,
        // and so an alias of the row id, this is the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ScheduleDraft entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set the generated id on the entity after an insert.
        return true;
    }
    
}
