/*
 * Maps ScheduleTask objects to rows of one SQLite table through the greenDAO AbstractDao base
 * class, keyed by the text column EXE_PRIMARY_ID. The column layout is written in four places that
 * must stay in step. Properties gives each field a zero-based ordinal, and createTable lists the
 * columns in that order. bindValues writes them to statements at ordinal plus one, and fillEntity
 * reads them from a cursor at offset plus ordinal. The base class calls readKey, readEntity,
 * updateKeyAfterInsert and getKey, which delegate to the public helpers at the end. Adding or
 * moving a column means changing all four places together.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.ScheduleTask;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXEC_SELF_SCHEDULE_ENTITY".
*/
public class ExecSelfScheduleEntityDao extends AbstractDao<ScheduleTask, String> {

    /**
     * The greenDAO configuration reads this constant to name the table in its generated SQL, so it
     * must equal the quoted table name used in createTable.
     */
    public static final String TABLENAME = "EXEC_SELF_SCHEDULE_ENTITY";

    /**
     * Properties of entity ScheduleTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is both the column's position in createTable and its cursor index
         * relative to offset: startTime has ordinal 10, so it is the eleventh column, bound at
         * parameter 11 and read at offset + 10. Query builders use these constants to name
         * columns, so a column renamed here but not in createTable breaks queries.
         */
        public final static Property ScheduleId = new Property(0, String.class, "scheduleId", false, "SCHEDULE_ID");
        public final static Property exeScheduleId = new Property(1, String.class, "exeScheduleId", false, "EXE_SCHEDULE_ID");
        /**
         * This is the only property flagged as primary key. Its ordinal 2 is why readExePrimaryId
         * reads offset + 2 and why bindValues binds the key at parameter 3.
         */
        public final static Property ExePrimaryId = new Property(2, String.class, "exePrimaryId", true, "EXE_PRIMARY_ID");
        public final static Property EntCode = new Property(3, String.class, "entCode", false, "ENT_CODE");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property IsAllday = new Property(6, String.class, "isAllday", false, "IS_ALLDAY");
        public final static Property IsEach = new Property(7, String.class, "isEach", false, "IS_EACH");
        public final static Property isRepeat = new Property(8, String.class, "isRepeat", false, "IS_REPEAT");
        public final static Property Place = new Property(9, String.class, "place", false, "PLACE");
        /**
         * Fields typed Long map to INTEGER columns and go through bindLong and getLong. Every
         * other field is a String stored as TEXT, including planDate, repStartTime and repEndTime.
         */
        public final static Property startTime = new Property(10, Long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(11, Long.class, "endTime", false, "END_TIME");
        public final static Property Describe = new Property(12, String.class, "describe", false, "DESCRIBE");
        public final static Property TempId = new Property(13, String.class, "tempId", false, "TEMP_ID");
        public final static Property IsRevoke = new Property(14, String.class, "isRevoke", false, "IS_REVOKE");
        public final static Property VisitType = new Property(15, String.class, "visitType", false, "VISIT_TYPE");
        public final static Property PlanDate = new Property(16, String.class, "planDate", false, "PLAN_DATE");
        public final static Property executeDate = new Property(17, Long.class, "executeDate", false, "EXECUTE_DATE");
        public final static Property Createon = new Property(18, Long.class, "createon", false, "CREATEON");
        public final static Property FinalTime = new Property(19, Long.class, "finalTime", false, "FINAL_TIME");
        public final static Property SubmitterJsonStr = new Property(20, String.class, "submitterJsonStr", false, "SUBMITTER_JSON_STR");
        public final static Property EmpCode = new Property(21, String.class, "empCode", false, "EMP_CODE");
        public final static Property CreatorJsonStr = new Property(22, String.class, "creatorJsonStr", false, "CREATOR_JSON_STR");
        public final static Property ProjectJsonStr = new Property(23, String.class, "projectJsonStr", false, "PROJECT_JSON_STR");
        public final static Property CrmprojectJsonStr = new Property(24, String.class, "crmprojectJsonStr", false, "CRMPROJECT_JSON_STR");
        public final static Property ExecutorJsonStr = new Property(25, String.class, "executorJsonStr", false, "EXECUTOR_JSON_STR");
        public final static Property CustomerJsonStr = new Property(26, String.class, "customerJsonStr", false, "CUSTOMER_JSON_STR");
        public final static Property ExtendJsonStr = new Property(27, String.class, "extendJsonStr", false, "EXTEND_JSON_STR");
        public final static Property RouteInfoJsonStr = new Property(28, String.class, "routeInfoJsonStr", false, "ROUTE_INFO_JSON_STR");
        public final static Property RepScheduleId = new Property(29, String.class, "repScheduleId", false, "REP_SCHEDULE_ID");
        public final static Property RepStartTime = new Property(30, String.class, "repStartTime", false, "REP_START_TIME");
        public final static Property RepEndTime = new Property(31, String.class, "repEndTime", false, "REP_END_TIME");
        public final static Property PoiInfoJsonStr = new Property(32, String.class, "poiInfoJsonStr", false, "POI_INFO_JSON_STR");
        public final static Property FirstReportTime = new Property(33, Long.class, "firstReportTime", false, "FIRST_REPORT_TIME");
        public final static Property FinishTime = new Property(34, Long.class, "finishTime", false, "FINISH_TIME");
        public final static Property NewTask = new Property(35, String.class, "newTask", false, "NEW_TASK");
        /**
         * The five ExtcolN columns are plain TEXT slots. This class gives them no meaning and
         * stores whatever the entity holds.
         */
        public final static Property Extcol1 = new Property(36, String.class, "extcol1", false, "EXTCOL1");
        public final static Property Extcol2 = new Property(37, String.class, "extcol2", false, "EXTCOL2");
        public final static Property Extcol3 = new Property(38, String.class, "extcol3", false, "EXTCOL3");
        public final static Property Extcol4 = new Property(39, String.class, "extcol4", false, "EXTCOL4");
        public final static Property Extcol5 = new Property(40, String.class, "extcol5", false, "EXTCOL5");
        public final static Property IsLocation = new Property(41, String.class, "isLocation", false, "IS_LOCATION");
    }


    /**
     * Passes the table configuration and the owning session straight to AbstractDao; this class
     * keeps no state of its own.
     */
    public ExecSelfScheduleEntityDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returning true lets the base class run update calls for ScheduleTask rows, which are matched
     * by the EXE_PRIMARY_ID key.
     */
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS and does
        // nothing if the table is already there. When it is false, execSQL throws an SQLException
        // if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order, 0 through 41, the same order the Properties define
        // for generated INSERT and SELECT statements. EXE_PRIMARY_ID is TEXT PRIMARY KEY NOT NULL,
        // so SQLite rejects a row whose key is null. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXEC_SELF_SCHEDULE_ENTITY\" (" +
                "\"SCHEDULE_ID\" TEXT," + // 0: scheduleId
                "\"EXE_SCHEDULE_ID\" TEXT," + // 1: exeScheduleId
                "\"EXE_PRIMARY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 2: exePrimaryId
                "\"ENT_CODE\" TEXT," + // 3: entCode
                "\"TYPE\" TEXT," + // 4: type
                "\"NAME\" TEXT," + // 5: name
                "\"IS_ALLDAY\" TEXT," + // 6: isAllday
                "\"IS_EACH\" TEXT," + // 7: isEach
                "\"IS_REPEAT\" TEXT," + // 8: isRepeat
                "\"PLACE\" TEXT," + // 9: place
                "\"START_TIME\" INTEGER," + // 10: startTime
                "\"END_TIME\" INTEGER," + // 11: endTime
                "\"DESCRIBE\" TEXT," + // 12: describe
                "\"TEMP_ID\" TEXT," + // 13: tempId
                "\"IS_REVOKE\" TEXT," + // 14: isRevoke
                "\"VISIT_TYPE\" TEXT," + // 15: visitType
                "\"PLAN_DATE\" TEXT," + // 16: planDate
                "\"EXECUTE_DATE\" INTEGER," + // 17: executeDate
                "\"CREATEON\" INTEGER," + // 18: createon
                "\"FINAL_TIME\" INTEGER," + // 19: finalTime
                "\"SUBMITTER_JSON_STR\" TEXT," + // 20: submitterJsonStr
                "\"EMP_CODE\" TEXT," + // 21: empCode
                "\"CREATOR_JSON_STR\" TEXT," + // 22: creatorJsonStr
                "\"PROJECT_JSON_STR\" TEXT," + // 23: projectJsonStr
                "\"CRMPROJECT_JSON_STR\" TEXT," + // 24: crmprojectJsonStr
                "\"EXECUTOR_JSON_STR\" TEXT," + // 25: executorJsonStr
                "\"CUSTOMER_JSON_STR\" TEXT," + // 26: customerJsonStr
                "\"EXTEND_JSON_STR\" TEXT," + // 27: extendJsonStr
                "\"ROUTE_INFO_JSON_STR\" TEXT," + // 28: routeInfoJsonStr
                "\"REP_SCHEDULE_ID\" TEXT," + // 29: repScheduleId
                "\"REP_START_TIME\" TEXT," + // 30: repStartTime
                "\"REP_END_TIME\" TEXT," + // 31: repEndTime
                "\"POI_INFO_JSON_STR\" TEXT," + // 32: poiInfoJsonStr
                "\"FIRST_REPORT_TIME\" INTEGER," + // 33: firstReportTime
                "\"FINISH_TIME\" INTEGER," + // 34: finishTime
                "\"NEW_TASK\" TEXT," + // 35: newTask
                "\"EXTCOL1\" TEXT," + // 36: extcol1
                "\"EXTCOL2\" TEXT," + // 37: extcol2
                "\"EXTCOL3\" TEXT," + // 38: extcol3
                "\"EXTCOL4\" TEXT," + // 39: extcol4
                "\"EXTCOL5\" TEXT," + // 40: extcol5
                "\"IS_LOCATION\" TEXT);"); // 41: isLocation
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScheduleTask entity) {
        // Clearing first makes every column whose getter returns null go in as NULL. Without it, a
        // compiled statement bound for an earlier entity would keep that entity's values in the
        // slots skipped below.
        stmt.clearBindings();
 
        // Each block binds one field at its ordinal plus one, because SQLite parameters start at
        // 1; scheduleId has ordinal 0 and goes to parameter 1. A null value skips the bind and
        // leaves the cleared NULL in place.
        String scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindString(1, scheduleId);
        }
 
        String exeScheduleId = entity.getExeScheduleId();
        if (exeScheduleId != null) {
            stmt.bindString(2, exeScheduleId);
        }
 
        // The key goes to parameter 3. If it is null, nothing is bound, and an insert then fails
        // on the NOT NULL constraint of EXE_PRIMARY_ID.
        String exePrimaryId = entity.getExePrimaryId();
        if (exePrimaryId != null) {
            stmt.bindString(3, exePrimaryId);
        }
 
        String entCode = entity.getEntCode();
        if (entCode != null) {
            stmt.bindString(4, entCode);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String isAllday = entity.getIsAllday();
        if (isAllday != null) {
            stmt.bindString(7, isAllday);
        }
 
        String isEach = entity.getIsEach();
        if (isEach != null) {
            stmt.bindString(8, isEach);
        }
 
        String isRepeat = entity.getIsRepeat();
        if (isRepeat != null) {
            stmt.bindString(9, isRepeat);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(10, place);
        }
 
        // bindLong unboxes Long values only after the null check, so a null Long never reaches
        // unboxing and cannot throw a NullPointerException.
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(11, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(12, endTime);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(13, describe);
        }
 
        String tempId = entity.getTempId();
        if (tempId != null) {
            stmt.bindString(14, tempId);
        }
 
        String isRevoke = entity.getIsRevoke();
        if (isRevoke != null) {
            stmt.bindString(15, isRevoke);
        }
 
        String visitType = entity.getVisitType();
        if (visitType != null) {
            stmt.bindString(16, visitType);
        }
 
        String planDate = entity.getPlanDate();
        if (planDate != null) {
            stmt.bindString(17, planDate);
        }
 
        Long executeDate = entity.getExecuteDate();
        if (executeDate != null) {
            stmt.bindLong(18, executeDate);
        }
 
        Long createon = entity.getCreateon();
        if (createon != null) {
            stmt.bindLong(19, createon);
        }
 
        Long finalTime = entity.getFinalTime();
        if (finalTime != null) {
            stmt.bindLong(20, finalTime);
        }
 
        String submitterJsonStr = entity.getSubmitterJsonStr();
        if (submitterJsonStr != null) {
            stmt.bindString(21, submitterJsonStr);
        }
 
        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(22, empCode);
        }
 
        String creatorJsonStr = entity.getCreatorJsonStr();
        if (creatorJsonStr != null) {
            stmt.bindString(23, creatorJsonStr);
        }
 
        String projectJsonStr = entity.getProjectJsonStr();
        if (projectJsonStr != null) {
            stmt.bindString(24, projectJsonStr);
        }
 
        String crmprojectJsonStr = entity.getCrmprojectJsonStr();
        if (crmprojectJsonStr != null) {
            stmt.bindString(25, crmprojectJsonStr);
        }
 
        String executorJsonStr = entity.getExecutorJsonStr();
        if (executorJsonStr != null) {
            stmt.bindString(26, executorJsonStr);
        }
 
        String customerJsonStr = entity.getCustomerJsonStr();
        if (customerJsonStr != null) {
            stmt.bindString(27, customerJsonStr);
        }
 
        String extendJsonStr = entity.getExtendJsonStr();
        if (extendJsonStr != null) {
            stmt.bindString(28, extendJsonStr);
        }
 
        String routeInfoJsonStr = entity.getRouteInfoJsonStr();
        if (routeInfoJsonStr != null) {
            stmt.bindString(29, routeInfoJsonStr);
        }
 
        String repScheduleId = entity.getRepScheduleId();
        if (repScheduleId != null) {
            stmt.bindString(30, repScheduleId);
        }
 
        String repStartTime = entity.getRepStartTime();
        if (repStartTime != null) {
            stmt.bindString(31, repStartTime);
        }
 
        String repEndTime = entity.getRepEndTime();
        if (repEndTime != null) {
            stmt.bindString(32, repEndTime);
        }
 
        String poiInfoJsonStr = entity.getPoiInfoJsonStr();
        if (poiInfoJsonStr != null) {
            stmt.bindString(33, poiInfoJsonStr);
        }
 
        Long firstReportTime = entity.getFirstReportTime();
        if (firstReportTime != null) {
            stmt.bindLong(34, firstReportTime);
        }
 
        Long finishTime = entity.getFinishTime();
        if (finishTime != null) {
            stmt.bindLong(35, finishTime);
        }
 
        String newTask = entity.getNewTask();
        if (newTask != null) {
            stmt.bindString(36, newTask);
        }
 
        String extcol1 = entity.getExtcol1();
        if (extcol1 != null) {
            stmt.bindString(37, extcol1);
        }
 
        String extcol2 = entity.getExtcol2();
        if (extcol2 != null) {
            stmt.bindString(38, extcol2);
        }
 
        String extcol3 = entity.getExtcol3();
        if (extcol3 != null) {
            stmt.bindString(39, extcol3);
        }
 
        String extcol4 = entity.getExtcol4();
        if (extcol4 != null) {
            stmt.bindString(40, extcol4);
        }
 
        String extcol5 = entity.getExtcol5();
        if (extcol5 != null) {
            stmt.bindString(41, extcol5);
        }
 
        // isLocation is the last column, ordinal 41, bound at parameter 42. The statement
        // therefore needs 42 placeholders, one for each column of createTable.
        String isLocation = entity.getIsLocation();
        if (isLocation != null) {
            stmt.bindString(42, isLocation);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 2, so the base class can get a row's key without
        // building a whole entity.
        return readExePrimaryId(cursor, offset);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleTask readEntity(Cursor cursor, int offset) {
        // Returns a new ScheduleTask filled from the cursor's current row. The offset is the index
        // of this table's first column in that row, and it is 0 when the row starts with this
        // table's columns.
        ScheduleTask entity = createEntity(cursor, offset);
        return entity;
    }  

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleTask entity, int offset) {
        // Overwrites every field of an existing entity from the current row. A field whose column
        // is NULL is set to null rather than left unchanged.
        fillEntity(cursor, entity, offset);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ScheduleTask entity, long rowId) {
        // The key is text supplied by the application, so the SQLite row id plays no part. The
        // entity's own exePrimaryId is returned unchanged as its key after insert.
        return extractKeyAfterInsert(entity, rowId);
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ScheduleTask entity) {
        // Returns null for a null entity, as keyOf does.
        return keyOf(entity);
    }
    
    public String readExePrimaryId(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, without calling getString on it.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }
    
    public ScheduleTask createEntity(Cursor cursor, int offset) {
        // Builds an empty ScheduleTask with the no-argument constructor and hands it to
        // fillEntity, so both readEntity variants share one column mapping.
        ScheduleTask entity = new ScheduleTask();
        fillEntity(cursor, entity, offset);
        return entity;
    }
    
    public void fillEntity(Cursor cursor, ScheduleTask entity, int offset) {
        // Each line reads offset plus the field's ordinal and sets null when the column is NULL.
        // For example, startTime in a row whose offset is 5 is read from index 15.
        entity.setScheduleId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExeScheduleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExePrimaryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEntCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsAllday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsEach(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsRepeat(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlace(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // For Long fields the ternary yields a boxed Long. A NULL column therefore becomes null
        // instead of whatever getLong returns for NULL.
        entity.setStartTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setEndTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDescribe(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTempId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsRevoke(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVisitType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPlanDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExecuteDate(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setCreateon(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setFinalTime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setSubmitterJsonStr(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEmpCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCreatorJsonStr(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setProjectJsonStr(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCrmprojectJsonStr(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExecutorJsonStr(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCustomerJsonStr(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setExtendJsonStr(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRouteInfoJsonStr(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRepScheduleId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRepStartTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRepEndTime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPoiInfoJsonStr(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setFirstReportTime(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setFinishTime(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setNewTask(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setExtcol1(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setExtcol2(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setExtcol3(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setExtcol4(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setExtcol5(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // The last read uses ordinal 41, so the cursor row must hold at least offset + 42 columns
        // or this read fails.
        entity.setIsLocation(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    protected String extractKeyAfterInsert(ScheduleTask entity, long rowId) {
        // The rowId argument is ignored, so the key must already be set on the entity before
        // insert.
        return entity.getExePrimaryId();
    }
    
    public String keyOf(ScheduleTask entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getExePrimaryId() : null;
    } 
    
}
