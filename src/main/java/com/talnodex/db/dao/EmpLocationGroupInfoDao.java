/*
 * Maps EmpLocationGroupInfo objects to rows of the EMP_LOCATION_GROUP_INFO SQLite table for the
 * greenDAO framework, which calls these overrides when inserting, updating and loading. bindValues
 * writes an entity's fields into a prepared statement, and readEntity fills an entity from a
 * cursor. Both follow the column order declared in Properties and createTable. The member list has
 * no column type of its own, so it travels as JSON text through a shared Gson instance in both
 * directions. The numeric ID key is taken from SQLite's row id after insert.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.db.entity.EmpLocationGroupInfo;
import com.talnodex.db.entity.LocationGroupMember;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "EMP_LOCATION_GROUP_INFO".
 */
public class EmpLocationGroupInfoDao extends AbstractDao<EmpLocationGroupInfo, Long> {

    public static final String TABLENAME = "EMP_LOCATION_GROUP_INFO";

    /**
     * Properties of entity EmpLocationGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here match the column order in createTable and the cursor offsets used by
         * readEntity; the SQL bind index is always the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Declared as String because the member list is stored as JSON text, not as a list column.
         */
        public final static Property members = new Property(1, String.class, "members", false, "MEMBERS");
        public final static Property AutoVisit = new Property(2, String.class, "autoVisit", false, "AUTO_VISIT");
        public final static Property UseAttendanceTime = new Property(3, String.class, "useAttendanceTime", false, "USE_ATTENDANCE_TIME");
        public final static Property Days = new Property(4, String.class, "days", false, "DAYS");
        public final static Property Begin = new Property(5, String.class, "begin", false, "BEGIN");
        public final static Property End = new Property(6, String.class, "end", false, "END");
        public final static Property LocationIntervalSecond = new Property(7, int.class, "locationIntervalSecond", false, "LOCATION_INTERVAL_SECOND");
    }

    /**
     * Gson is thread-safe, so one static instance serves every conversion of the member list, both
     * on write and on read.
     */
    private static final Gson GSON = new Gson();

    public EmpLocationGroupInfoDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so calling it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EMP_LOCATION_GROUP_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"MEMBERS\" TEXT," + // 1: members
                "\"AUTO_VISIT\" TEXT," + // 2: autoVisit
                "\"USE_ATTENDANCE_TIME\" TEXT," + // 3: useAttendanceTime
                "\"DAYS\" TEXT," + // 4: days
                "\"BEGIN\" TEXT," + // 5: begin
                "\"END\" TEXT," + // 6: end
                "\"LOCATION_INTERVAL_SECOND\" INTEGER NOT NULL);"); // 7: locationIntervalSecond
    }

    /**
     * The statement is reused, so bindings are cleared first; a column whose value is null is then
     * left unbound, which SQLite treats as NULL. Bind indexes are 1-based, one above each
     * Properties ordinal.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, EmpLocationGroupInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The list is written as a JSON array string, so an empty list becomes "[]" rather than
        // NULL, while a null list leaves the column NULL.
        List<LocationGroupMember> members = entity.getMembers();
        if (members != null) {
            stmt.bindString(2, GSON.toJson(members));
        }

        String autoVisit = entity.getAutoVisit();
        if (autoVisit != null) {
            stmt.bindString(3, autoVisit);
        }

        String useAttendanceTime = entity.getUseAttendanceTime();
        if (useAttendanceTime != null) {
            stmt.bindString(4, useAttendanceTime);
        }

        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(5, days);
        }

        String begin = entity.getBegin();
        if (begin != null) {
            stmt.bindString(6, begin);
        }

        String end = entity.getEnd();
        if (end != null) {
            stmt.bindString(7, end);
        }
        // Bound without a null check because the field is a primitive int and the column is NOT
        // NULL.
        stmt.bindLong(8, entity.getLocationIntervalSecond());
    }

    /**
     * Returns null when the ID column is NULL; offset lets the same code read a row whose columns
     * for this table do not start at 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EmpLocationGroupInfo readEntity(Cursor cursor, int offset) {
        EmpLocationGroupInfo entity = new EmpLocationGroupInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Column offset+n holds Properties ordinal n, so LOCATION_INTERVAL_SECOND (ordinal 7) is read
     * at offset+7 after bindValues wrote it at index 8.
     */
    @Override
    public void readEntity(Cursor cursor, EmpLocationGroupInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The TypeToken keeps the element type, so the JSON array comes back as
        // LocationGroupMember objects; malformed JSON in the column makes Gson throw and the load
        // fails.
        entity.setMembers(cursor.isNull(offset + 1) ? null : (List<LocationGroupMember>) GSON.fromJson(cursor.getString(offset + 1), new TypeToken<List<LocationGroupMember>>() {
            }.getType()));
        entity.setAutoVisit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUseAttendanceTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDays(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBegin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnd(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocationIntervalSecond(cursor.getInt(offset + 7));
    }

    /**
     * ID is an INTEGER PRIMARY KEY, so SQLite's row id is the key itself; copying it into the
     * entity gives a freshly inserted object its generated id.
     */
    @Override
    protected Long updateKeyAfterInsert(EmpLocationGroupInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(EmpLocationGroupInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true tells the framework it may change the entity object, such as setting its key
     * after insert.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
