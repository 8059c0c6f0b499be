/*
 * Maps ScheduleEntity2 objects to rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by the String scheduleId. The table has 39 columns, and four places must list them in the same
 * order: the Properties ordinals, the CREATE TABLE column list, the 1-based parameter indexes in
 * bindValues, and the offset-based reads in readEntity. Adding, removing or reordering a column in
 * only one of these places shifts every later value into the wrong field. Fields that are null on
 * the entity are written as SQL NULL, and NULL columns come back as Java null. Numeric timestamps
 * use Long/INTEGER, and every other field uses String/TEXT.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.ScheduleEntity2;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The second type argument, String, is the key type, so reads, lookups and deletes by key take a
 * scheduleId string rather than a numeric row id.
 */
public class PlanSelfScheduleEntityDao extends AbstractDao<ScheduleEntity2, String> {

    /**
     * This value has to match the table name quoted inside createTable, because that SQL repeats
     * the name as a literal instead of using this constant.
     */
    public static final String TABLENAME = "PLAN_SELF_SCHEDULE_ENTITY";

    /**
     * Properties of entity ScheduleEntity2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property has its primary-key flag set to true. Its ordinal 0 is why readKey
         * reads the column at offset + 0.
         */
        public final static Property scheduleId = new Property(0, String.class, "scheduleId", true, "SCHEDULE_ID");
        public final static Property exeScheduleId = new Property(1, String.class, "exeScheduleId", false, "EXE_SCHEDULE_ID");
        public final static Property entCode = new Property(2, String.class, "entCode", false, "ENT_CODE");
        public final static Property type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        /**
         * Flag-like fields such as isAllday, isEach, isRepeat and isRevoke are declared as String
         * and stored as TEXT. No boolean conversion happens here, so whatever string the entity
         * holds is stored and read back as is.
         */
        public final static Property isAllday = new Property(5, String.class, "isAllday", false, "IS_ALLDAY");
        public final static Property isEach = new Property(6, String.class, "isEach", false, "IS_EACH");
        public final static Property isRepeat = new Property(7, String.class, "isRepeat", false, "IS_REPEAT");
        public final static Property place = new Property(8, String.class, "place", false, "PLACE");
        /**
         * Only startTime, endTime, executeDate, createon and finalTime are Long/INTEGER.
         * repStartTime and repEndTime at ordinals 29 and 30 are String/TEXT, so they cannot be
         * read with getLong without changing the schema.
         */
        public final static Property startTime = new Property(9, Long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(10, Long.class, "endTime", false, "END_TIME");
        public final static Property describe = new Property(11, String.class, "describe", false, "DESCRIBE");
        public final static Property tempId = new Property(12, String.class, "tempId", false, "TEMP_ID");
        public final static Property isRevoke = new Property(13, String.class, "isRevoke", false, "IS_REVOKE");
        public final static Property visitType = new Property(14, String.class, "visitType", false, "VISIT_TYPE");
        public final static Property planDate = new Property(15, String.class, "planDate", false, "PLAN_DATE");
        public final static Property executeDate = new Property(16, Long.class, "executeDate", false, "EXECUTE_DATE");
        public final static Property createon = new Property(17, Long.class, "createon", false, "CREATEON");
        public final static Property finalTime = new Property(18, Long.class, "finalTime", false, "FINAL_TIME");
        public final static Property remindJsonStr = new Property(19, String.class, "remindJsonStr", false, "REMIND_JSON_STR");
        public final static Property repeatJsonStr = new Property(20, String.class, "repeatJsonStr", false, "REPEAT_JSON_STR");
        public final static Property creatorJsonStr = new Property(21, String.class, "creatorJsonStr", false, "CREATOR_JSON_STR");
        public final static Property projectJsonStr = new Property(22, String.class, "projectJsonStr", false, "PROJECT_JSON_STR");
        public final static Property crmprojectJsonStr = new Property(23, String.class, "crmprojectJsonStr", false, "CRMPROJECT_JSON_STR");
        public final static Property executorJsonStr = new Property(24, String.class, "executorJsonStr", false, "EXECUTOR_JSON_STR");
        public final static Property customerJsonStr = new Property(25, String.class, "customerJsonStr", false, "CUSTOMER_JSON_STR");
        public final static Property extendJsonStr = new Property(26, String.class, "extendJsonStr", false, "EXTEND_JSON_STR");
        public final static Property routeInfoJsonStr = new Property(27, String.class, "routeInfoJsonStr", false, "ROUTE_INFO_JSON_STR");
        public final static Property repScheduleId = new Property(28, String.class, "repScheduleId", false, "REP_SCHEDULE_ID");
        public final static Property repStartTime = new Property(29, String.class, "repStartTime", false, "REP_START_TIME");
        public final static Property repEndTime = new Property(30, String.class, "repEndTime", false, "REP_END_TIME");
        public final static Property poiInfoJsonStr = new Property(31, String.class, "poiInfoJsonStr", false, "POI_INFO_JSON_STR");
        public final static Property newTask = new Property(32, String.class, "newTask", false, "NEW_TASK");
        /**
         * extcol1 to extcol5 are generic TEXT columns with no meaning given in this class. Each
         * one is bound and read like any other String field.
         */
        public final static Property extcol1 = new Property(33, String.class, "extcol1", false, "EXTCOL1");
        public final static Property extcol2 = new Property(34, String.class, "extcol2", false, "EXTCOL2");
        public final static Property extcol3 = new Property(35, String.class, "extcol3", false, "EXTCOL3");
        public final static Property extcol4 = new Property(36, String.class, "extcol4", false, "EXTCOL4");
        public final static Property extcol5 = new Property(37, String.class, "extcol5", false, "EXTCOL5");
        /**
         * Ordinal 38 is the last one, giving 39 columns in total. That is why bindValues ends at
         * parameter 39 and readEntity ends at offset + 38.
         */
        public final static Property isLocation = new Property(38, String.class, "isLocation", false, "IS_LOCATION");
    }


    /**
     * The config and session go to AbstractDao unchanged. This class keeps no fields of its own,
     * so all statement and session state belongs to the superclass.
     */
    public PlanSelfScheduleEntityDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the concatenated SQL valid. When ifNotExists is false, the
        // statement is a plain CREATE TABLE, which SQLite rejects if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SCHEDULE_ID is declared TEXT PRIMARY KEY NOT NULL. An entity whose scheduleId is null
        // leaves parameter 1 as NULL in bindValues, so the insert fails on the NOT NULL constraint
        // instead of being assigned a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_SELF_SCHEDULE_ENTITY\" (" +
                "\"SCHEDULE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scheduleId
                "\"EXE_SCHEDULE_ID\" TEXT," + // 1: exeScheduleId
                "\"ENT_CODE\" TEXT," + // 2: entCode
                "\"TYPE\" TEXT," + // 3: type
                "\"NAME\" TEXT," + // 4: name
                "\"IS_ALLDAY\" TEXT," + // 5: isAllday
                "\"IS_EACH\" TEXT," + // 6: isEach
                "\"IS_REPEAT\" TEXT," + // 7: isRepeat
                "\"PLACE\" TEXT," + // 8: place
                "\"START_TIME\" INTEGER," + // 9: startTime
                "\"END_TIME\" INTEGER," + // 10: endTime
                "\"DESCRIBE\" TEXT," + // 11: describe
                "\"TEMP_ID\" TEXT," + // 12: tempId
                "\"IS_REVOKE\" TEXT," + // 13: isRevoke
                "\"VISIT_TYPE\" TEXT," + // 14: visitType
                "\"PLAN_DATE\" TEXT," + // 15: planDate
                "\"EXECUTE_DATE\" INTEGER," + // 16: executeDate
                "\"CREATEON\" INTEGER," + // 17: createon
                "\"FINAL_TIME\" INTEGER," + // 18: finalTime
                "\"REMIND_JSON_STR\" TEXT," + // 19: remindJsonStr
                "\"REPEAT_JSON_STR\" TEXT," + // 20: repeatJsonStr
                "\"CREATOR_JSON_STR\" TEXT," + // 21: creatorJsonStr
                "\"PROJECT_JSON_STR\" TEXT," + // 22: projectJsonStr
                "\"CRMPROJECT_JSON_STR\" TEXT," + // 23: crmprojectJsonStr
                "\"EXECUTOR_JSON_STR\" TEXT," + // 24: executorJsonStr
                "\"CUSTOMER_JSON_STR\" TEXT," + // 25: customerJsonStr
                "\"EXTEND_JSON_STR\" TEXT," + // 26: extendJsonStr
                "\"ROUTE_INFO_JSON_STR\" TEXT," + // 27: routeInfoJsonStr
                "\"REP_SCHEDULE_ID\" TEXT," + // 28: repScheduleId
                "\"REP_START_TIME\" TEXT," + // 29: repStartTime
                "\"REP_END_TIME\" TEXT," + // 30: repEndTime
                "\"POI_INFO_JSON_STR\" TEXT," + // 31: poiInfoJsonStr
                "\"NEW_TASK\" TEXT," + // 32: newTask
                "\"EXTCOL1\" TEXT," + // 33: extcol1
                "\"EXTCOL2\" TEXT," + // 34: extcol2
                "\"EXTCOL3\" TEXT," + // 35: extcol3
                "\"EXTCOL4\" TEXT," + // 36: extcol4
                "\"EXTCOL5\" TEXT," + // 37: extcol5
                "\"IS_LOCATION\" TEXT);"); // 38: isLocation
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ScheduleEntity2 entity) {
        // Clearing resets every parameter to NULL before binding. The same compiled statement can
        // be reused for many entities, so without this a field that is null on this entity would
        // keep the value bound for the previous one.
        stmt.clearBindings();
 
        // SQLite statement parameters are 1-based, so each field is bound at its property ordinal
        // plus one. For example, scheduleId with ordinal 0 goes to parameter 1, and entCode with
        // ordinal 2 goes to parameter 3.
        String scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindString(1, scheduleId);
        }
 
        String exeScheduleId = entity.getExeScheduleId();
        if (exeScheduleId != null) {
            stmt.bindString(2, exeScheduleId);
        }
 
        String entCode = entity.getEntCode();
        if (entCode != null) {
            stmt.bindString(3, entCode);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String isAllday = entity.getIsAllday();
        if (isAllday != null) {
            stmt.bindString(6, isAllday);
        }
 
        String isEach = entity.getIsEach();
        if (isEach != null) {
            stmt.bindString(7, isEach);
        }
 
        String isRepeat = entity.getIsRepeat();
        if (isRepeat != null) {
            stmt.bindString(8, isRepeat);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(9, place);
        }
 
        // The null check comes before bindLong because passing a null Long to a long parameter
        // would throw a NullPointerException during auto-unboxing. A null startTime is left as the
        // NULL set by clearBindings.
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(10, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(11, endTime);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(12, describe);
        }
 
        String tempId = entity.getTempId();
        if (tempId != null) {
            stmt.bindString(13, tempId);
        }
 
        String isRevoke = entity.getIsRevoke();
        if (isRevoke != null) {
            stmt.bindString(14, isRevoke);
        }
 
        String visitType = entity.getVisitType();
        if (visitType != null) {
            stmt.bindString(15, visitType);
        }
 
        String planDate = entity.getPlanDate();
        if (planDate != null) {
            stmt.bindString(16, planDate);
        }
 
        // executeDate, createon and finalTime follow the same Long pattern at parameters 17, 18
        // and 19. Any non-null value, including 0, is stored as an INTEGER.
        Long executeDate = entity.getExecuteDate();
        if (executeDate != null) {
            stmt.bindLong(17, executeDate);
        }
 
        Long createon = entity.getCreateon();
        if (createon != null) {
            stmt.bindLong(18, createon);
        }
 
        Long finalTime = entity.getFinalTime();
        if (finalTime != null) {
            stmt.bindLong(19, finalTime);
        }
 
        String remindJsonStr = entity.getRemindJsonStr();
        if (remindJsonStr != null) {
            stmt.bindString(20, remindJsonStr);
        }
 
        String repeatJsonStr = entity.getRepeatJsonStr();
        if (repeatJsonStr != null) {
            stmt.bindString(21, repeatJsonStr);
        }
 
        String creatorJsonStr = entity.getCreatorJsonStr();
        if (creatorJsonStr != null) {
            stmt.bindString(22, creatorJsonStr);
        }
 
        String projectJsonStr = entity.getProjectJsonStr();
        if (projectJsonStr != null) {
            stmt.bindString(23, projectJsonStr);
        }
 
        String crmprojectJsonStr = entity.getCrmprojectJsonStr();
        if (crmprojectJsonStr != null) {
            stmt.bindString(24, crmprojectJsonStr);
        }
 
        String executorJsonStr = entity.getExecutorJsonStr();
        if (executorJsonStr != null) {
            stmt.bindString(25, executorJsonStr);
        }
 
        String customerJsonStr = entity.getCustomerJsonStr();
        if (customerJsonStr != null) {
            stmt.bindString(26, customerJsonStr);
        }
 
        String extendJsonStr = entity.getExtendJsonStr();
        if (extendJsonStr != null) {
            stmt.bindString(27, extendJsonStr);
        }
 
        String routeInfoJsonStr = entity.getRouteInfoJsonStr();
        if (routeInfoJsonStr != null) {
            stmt.bindString(28, routeInfoJsonStr);
        }
 
        // repScheduleId, repStartTime and repEndTime are bound as strings at parameters 29 to 31,
        // even though the similarly named startTime and endTime are bound as longs.
        String repScheduleId = entity.getRepScheduleId();
        if (repScheduleId != null) {
            stmt.bindString(29, repScheduleId);
        }
 
        String repStartTime = entity.getRepStartTime();
        if (repStartTime != null) {
            stmt.bindString(30, repStartTime);
        }
 
        String repEndTime = entity.getRepEndTime();
        if (repEndTime != null) {
            stmt.bindString(31, repEndTime);
        }
 
        String poiInfoJsonStr = entity.getPoiInfoJsonStr();
        if (poiInfoJsonStr != null) {
            stmt.bindString(32, poiInfoJsonStr);
        }
 
        String newTask = entity.getNewTask();
        if (newTask != null) {
            stmt.bindString(33, newTask);
        }
 
        String extcol1 = entity.getExtcol1();
        if (extcol1 != null) {
            stmt.bindString(34, extcol1);
        }
 
        String extcol2 = entity.getExtcol2();
        if (extcol2 != null) {
            stmt.bindString(35, extcol2);
        }
 
        String extcol3 = entity.getExtcol3();
        if (extcol3 != null) {
            stmt.bindString(36, extcol3);
        }
 
        String extcol4 = entity.getExtcol4();
        if (extcol4 != null) {
            stmt.bindString(37, extcol4);
        }
 
        String extcol5 = entity.getExtcol5();
        if (extcol5 != null) {
            stmt.bindString(38, extcol5);
        }
 
        // isLocation has ordinal 38, so it binds to parameter 39, the last placeholder. A new
        // column would be bound after it at parameter 40, and the schema and readEntity would need
        // the matching position.
        String isLocation = entity.getIsLocation();
        if (isLocation != null) {
            stmt.bindString(39, isLocation);
        }
    }

    /**
     * offset is the cursor column where this entity's columns begin. With offset 0 the key comes
     * from column 0; with offset 5 it comes from column 5. A NULL key is returned as null rather
     * than as an empty string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleEntity2 readEntity(Cursor cursor, int offset) {
        // A new entity is created and then filled by the three-argument overload, so the
        // column-to-field mapping exists only in that overload.
        ScheduleEntity2 entity = new ScheduleEntity2();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleEntity2 entity, int offset) {
        // Each column is checked with isNull before it is read, so a SQL NULL becomes Java null.
        // Every column index is offset plus the property ordinal. For example, with offset 10,
        // isLocation is read from column 48.
        entity.setScheduleId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExeScheduleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEntCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsAllday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsEach(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsRepeat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlace(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // For the Long fields, the isNull check keeps a stored NULL separate from a stored 0.
        // Without it, getLong's result for a NULL column would be boxed into a non-null Long.
        entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDescribe(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTempId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsRevoke(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVisitType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // planDate is read as a String, while executeDate right after it is read as a Long. This
        // matches the TEXT and INTEGER types in the CREATE TABLE statement.
        entity.setPlanDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExecuteDate(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setCreateon(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setFinalTime(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setRemindJsonStr(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRepeatJsonStr(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCreatorJsonStr(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProjectJsonStr(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCrmprojectJsonStr(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExecutorJsonStr(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCustomerJsonStr(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtendJsonStr(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRouteInfoJsonStr(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // repStartTime and repEndTime are read with getString, as they were bound. They should not
        // be switched to getLong unless the property types and bindValues change along with them.
        entity.setRepScheduleId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRepStartTime(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRepEndTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPoiInfoJsonStr(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setNewTask(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setExtcol1(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setExtcol2(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setExtcol3(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setExtcol4(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setExtcol5(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // This is the last column, at offset + 38. Every setter has been called by this point, so
        // when the method fills an existing entity, all of its fields are overwritten, including
        // with null where the row holds NULL.
        entity.setIsLocation(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ScheduleEntity2 entity, long rowId) {
        // The rowId from SQLite is ignored because the key is the caller-supplied scheduleId
        // string, not the numeric row id. The key the entity already holds is returned unchanged.
        return entity.getScheduleId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ScheduleEntity2 entity) {
        // A null entity yields a null key instead of a NullPointerException. A non-null entity
        // returns its scheduleId, which may itself be null.
        return entity != null ? entity.getScheduleId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that the three-argument readEntity may refill an
        // existing instance from a row. Because every column is assigned there, such a refill
        // replaces all of the entity's field values.
        return true;
    }
    
}
