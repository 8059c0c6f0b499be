/*
 * Maps ScheduleTaskRecord objects to rows of the EXEC_SUB_SCHEDULE_ENTITY SQLite table for
 * greenDAO's AbstractDao, which calls these overrides when it inserts, updates, loads and
 * refreshes records. Properties fixes each column's 0-based position and name, and createTable
 * declares the table with 42 columns in that same order. bindValues writes an entity's fields into
 * a prepared statement at position + 1, and readEntity reads them back from a cursor at offset +
 * position. The key is the String in EXE_PRIMARY_ID, which is the third column rather than the
 * first. Any column added, removed or moved must change Properties, createTable, bindValues and
 * readEntity together, or values land in the wrong fields.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.ScheduleTaskRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EXEC_SUB_SCHEDULE_ENTITY".
*/
public class ExecSubScheduleEntityDao extends AbstractDao<ScheduleTaskRecord, String> {

    /**
     * Must equal the table name in createTable's SQL, since both name the same table.
     */
    public static final String TABLENAME = "EXEC_SUB_SCHEDULE_ENTITY";

    /**
     * Properties of entity ScheduleTaskRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's 0-based position: readEntity reads it at offset + 0
         * and bindValues binds it at parameter 1, so scheduleId goes to index 1.
         */
        public final static Property ScheduleId = new Property(0, String.class, "scheduleId", false, "SCHEDULE_ID");
        public final static Property ExeScheduleId = new Property(1, String.class, "exeScheduleId", false, "EXE_SCHEDULE_ID");
        /**
         * Only property whose primary-key flag is true. Being at position 2, it is read by readKey
         * at offset + 2 and bound at parameter 3, and getKey and updateKeyAfterInsert both return
         * this field.
         */
        public final static Property ExePrimaryId = new Property(2, String.class, "exePrimaryId", true, "EXE_PRIMARY_ID");
        public final static Property EntCode = new Property(3, String.class, "entCode", false, "ENT_CODE");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property IsAllday = new Property(6, String.class, "isAllday", false, "IS_ALLDAY");
        public final static Property IsEach = new Property(7, String.class, "isEach", false, "IS_EACH");
        public final static Property IsRepeat = new Property(8, String.class, "isRepeat", false, "IS_REPEAT");
        public final static Property Place = new Property(9, String.class, "place", false, "PLACE");
        /**
         * Long-typed properties such as this one map to INTEGER columns and go through bindLong
         * and getLong; String properties map to TEXT.
         */
        public final static Property StartTime = new Property(10, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(11, Long.class, "endTime", false, "END_TIME");
        public final static Property Describe = new Property(12, String.class, "describe", false, "DESCRIBE");
        public final static Property TempId = new Property(13, String.class, "tempId", false, "TEMP_ID");
        public final static Property IsRevoke = new Property(14, String.class, "isRevoke", false, "IS_REVOKE");
        public final static Property VisitType = new Property(15, String.class, "visitType", false, "VISIT_TYPE");
        public final static Property PlanDate = new Property(16, String.class, "planDate", false, "PLAN_DATE");
        public final static Property ExecuteDate = new Property(17, Long.class, "executeDate", false, "EXECUTE_DATE");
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
        /**
         * Unlike StartTime and EndTime, RepStartTime and RepEndTime are String properties stored
         * as TEXT, so they are bound and read as strings, not numbers.
         */
        public final static Property RepStartTime = new Property(30, String.class, "repStartTime", false, "REP_START_TIME");
        public final static Property RepEndTime = new Property(31, String.class, "repEndTime", false, "REP_END_TIME");
        public final static Property PoiInfoJsonStr = new Property(32, String.class, "poiInfoJsonStr", false, "POI_INFO_JSON_STR");
        public final static Property FirstReportTime = new Property(33, Long.class, "firstReportTime", false, "FIRST_REPORT_TIME");
        public final static Property FinishTime = new Property(34, Long.class, "finishTime", false, "FINISH_TIME");
        public final static Property NewTask = new Property(35, String.class, "newTask", false, "NEW_TASK");
        public final static Property Extcol1 = new Property(36, String.class, "extcol1", false, "EXTCOL1");
        public final static Property Extcol2 = new Property(37, String.class, "extcol2", false, "EXTCOL2");
        public final static Property Extcol3 = new Property(38, String.class, "extcol3", false, "EXTCOL3");
        public final static Property Extcol4 = new Property(39, String.class, "extcol4", false, "EXTCOL4");
        public final static Property Extcol5 = new Property(40, String.class, "extcol5", false, "EXTCOL5");
        /**
         * Last position is 41, so the table has 42 columns and the highest parameter index in
         * bindValues is 42.
         */
        public final static Property IsLocation = new Property(41, String.class, "isLocation", false, "IS_LOCATION");
    }


    /**
     * Hands both arguments to AbstractDao, which keeps the config's table and column data and the
     * session for the base-class operations.
     */
    public ExecSubScheduleEntityDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so running it against an
        // existing table does nothing; with false, SQLite raises an error if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except EXE_PRIMARY_ID allows NULL. Because EXE_PRIMARY_ID is PRIMARY KEY
        // NOT NULL, a record whose exePrimaryId is null cannot be inserted, since bindValues then
        // leaves parameter 3 as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXEC_SUB_SCHEDULE_ENTITY\" (" + //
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
    protected void bindValues(SQLiteStatement stmt, ScheduleTaskRecord entity) {
        // The statement is reused from one entity to the next, and null fields below are skipped,
        // not bound. Clearing first resets every parameter to NULL, so a skipped field stores NULL
        // rather than the previous entity's value.
        stmt.clearBindings();
 
        // Parameters are 1-based, so each field is bound at its property position plus one. A null
        // getter result skips the bind and leaves NULL in that column.
        String scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindString(1, scheduleId);
        }
 
        String exeScheduleId = entity.getExeScheduleId();
        if (exeScheduleId != null) {
            stmt.bindString(2, exeScheduleId);
        }
 
        // If exePrimaryId is null, parameter 3 stays NULL and the NOT NULL key column rejects the
        // row.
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
 
        // The null check comes before bindLong because unboxing a null Long would throw
        // NullPointerException; a null time is stored as SQL NULL.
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
 
        // The JSON-named fields are bound as plain text; nothing here parses or checks the JSON.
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
 
        // Position 33 binds at 34. For example, a firstReportTime of 1000 goes into
        // FIRST_REPORT_TIME as the integer 1000.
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
 
        String isLocation = entity.getIsLocation();
        if (isLocation != null) {
            // Index 42 is the last parameter and matches the 42nd column, IS_LOCATION.
            stmt.bindString(42, isLocation);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at position 2 counted from offset. With offset 0 it reads cursor column 2;
        // if a joined query puts 5 columns of another table first, offset 5 reads column 7. A NULL
        // key returns null.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleTaskRecord readEntity(Cursor cursor, int offset) {
        // Builds an empty record and fills it through the three-argument overload, so both read
        // paths share one column mapping.
        ScheduleTaskRecord entity = new ScheduleTaskRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleTaskRecord entity, int offset) {
        // Adding offset to each position lets the row start partway through a wide or joined
        // cursor. The isNull check keeps SQL NULL as Java null; getString or getLong alone would
        // not give null for the Long fields.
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
        // Long fields use getLong behind the same null check, so a missing START_TIME stays null
        // rather than becoming a number.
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
        // REP_START_TIME and REP_END_TIME come back through getString, matching their TEXT column
        // type.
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
        // Position 41 is the last column, so the cursor needs at least offset + 42 columns for
        // this call to read a full row.
        entity.setIsLocation(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ScheduleTaskRecord entity, long rowId) {
        // The key is the record's own string, not SQLite's row id, so rowId is ignored and the
        // existing exePrimaryId is returned unchanged.
        return entity.getExePrimaryId();
    }
      
    /** @inheritdoc */
    @Override
    public String getKey(ScheduleTaskRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getExePrimaryId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that records of this type are mutable, which the three-argument
        // readEntity relies on when it writes into an existing object.
        return true;
    }
    
}
