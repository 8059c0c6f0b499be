/*
 * Maps Employee objects to rows of the EMPLOYEE SQLite table through greenDAO's AbstractDao, keyed
 * by the text CODE column. createTable builds the table and two indexes. bindValues writes an
 * entity into a prepared statement by 1-based parameter position, and readEntity fills an entity
 * from a cursor by 0-based column position plus an offset, so the column order in Properties, the
 * CREATE TABLE text, bindValues and readEntity must stay identical. findByDeptCode lazily compiles
 * one shared query and runs it per thread with the department code bound.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.Employee;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "EMPLOYEE".
*/
public class EmployeeDao extends AbstractDao<Employee, String> {

    public static final String TABLENAME = "EMPLOYEE";

    /**
     * Held so attachEntity can hand the same session to every entity this DAO attaches.
     */
    private TalnodexDaoSession daoSession;


    /** Properties of entity Employee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal: readEntity reads it at offset plus ordinal,
         * and bindValues binds it at ordinal plus one. For example, uid has ordinal 6, so it is
         * cursor column offset+6 and statement parameter 7. The fourth argument, true only for
         * CODE, marks the primary key.
         */
        public final static Property codeProperty = new Property(0, String.class, "code", true, "CODE");
        public final static Property nameProperty = new Property(1, String.class, "name", false, "NAME");
        public final static Property namePyProperty = new Property(2, String.class, "name_py", false, "NAME_PY");
        public final static Property deptCodeProperty = new Property(3, String.class, "deptCode", false, "DEPT_CODE");
        public final static Property DeptName = new Property(4, String.class, "deptName", false, "DEPT_NAME");
        public final static Property DeviceId = new Property(5, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property uidProperty = new Property(6, String.class, "uid", false, "UID");
        public final static Property telProperty = new Property(7, String.class, "tel", false, "TEL");
        public final static Property EMAIL = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property Rank = new Property(9, String.class, "rank", false, "RANK");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property IMAGE = new Property(11, String.class, "image", false, "IMAGE");
        /**
         * From here to ordinal 19 the types are primitive, so the matching columns are declared
         * NOT NULL and are read and bound without null checks.
         */
        public final static Property Lastupdatetime = new Property(12, long.class, "lastupdatetime", false, "LASTUPDATETIME");
        public final static Property IsOwner = new Property(13, int.class, "isOwner", false, "IS_OWNER");
        public final static Property isSysAdminProperty = new Property(14, int.class, "isSysAdmin", false, "IS_SYS_ADMIN");
        public final static Property MsgStatus = new Property(15, int.class, "msgStatus", false, "MSG_STATUS");
        public final static Property TelStatus = new Property(16, int.class, "telStatus", false, "TEL_STATUS");
        public final static Property concernStateProperty = new Property(17, int.class, "concernState", false, "CONCERN_STATE");
        public final static Property activeStateProperty = new Property(18, int.class, "activeState", false, "ACTIVE_STATE");
        public final static Property statusProperty = new Property(19, int.class, "status", false, "STATUS");
        public final static Property StopStatus = new Property(20, String.class, "stopStatus", false, "STOP_STATUS");
        public final static Property EmployeeId = new Property(21, String.class, "employeeId", false, "EMPLOYEE_ID");
    }

    /**
     * Built once on the first findByDeptCode call and reused afterwards; the build is guarded by
     * synchronized(this).
     */
    private Query<Employee> employeeQuery;

    public EmployeeDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes into the table statement and both index statements, so with
        // ifNotExists true, rerunning on an existing schema creates nothing new and raises no
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields become nullable TEXT columns, and long/int fields become INTEGER NOT NULL.
        // This matches bindValues, which skips null strings but always binds the primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_PY\" TEXT," + // 2: name_py
                "\"DEPT_CODE\" TEXT," + // 3: deptCode
                "\"DEPT_NAME\" TEXT," + // 4: deptName
                "\"DEVICE_ID\" TEXT," + // 5: deviceId
                "\"UID\" TEXT," + // 6: uid
                "\"TEL\" TEXT," + // 7: tel
                "\"EMAIL\" TEXT," + // 8: email
                "\"RANK\" TEXT," + // 9: rank
                "\"TITLE\" TEXT," + // 10: title
                "\"IMAGE\" TEXT," + // 11: image
                "\"LASTUPDATETIME\" INTEGER NOT NULL ," + // 12: lastupdatetime
                "\"IS_OWNER\" INTEGER NOT NULL ," + // 13: isOwner
                "\"IS_SYS_ADMIN\" INTEGER NOT NULL ," + // 14: isSysAdmin
                "\"MSG_STATUS\" INTEGER NOT NULL ," + // 15: msgStatus
                "\"TEL_STATUS\" INTEGER NOT NULL ," + // 16: telStatus
                "\"CONCERN_STATE\" INTEGER NOT NULL ," + // 17: concernState
                "\"ACTIVE_STATE\" INTEGER NOT NULL ," + // 18: activeState
                "\"STATUS\" INTEGER NOT NULL ," + // 19: status
                "\"STOP_STATUS\" TEXT," + // 20: stopStatus
                "\"EMPLOYEE_ID\" TEXT);"); // 21: employeeId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_EMPLOYEE_CODE ON EMPLOYEE" +
                " (\"CODE\");");
        // Indexes UID so lookups by uid avoid a full table scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_EMPLOYEE_UID ON EMPLOYEE" +
                " (\"UID\");");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Employee entity) {
        // Statements are reused across entities. Clearing first makes every skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            // A null code leaves parameter 1 NULL, which the NOT NULL constraint on CODE rejects.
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
 
        String deptCode = entity.getDeptCode();
        if (deptCode != null) {
            stmt.bindString(4, deptCode);
        }
 
        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(5, deptName);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(7, uid);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(8, tel);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String rank = entity.getRank();
        if (rank != null) {
            stmt.bindString(10, rank);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(12, image);
        }
        // Primitives are always bound, at their property ordinal plus one. For example,
        // lastupdatetime has ordinal 12 and binds at parameter 13, and status has ordinal 19 and
        // binds at 20.
        stmt.bindLong(13, entity.getLastupdatetime());
        stmt.bindLong(14, entity.getIsOwner());
        stmt.bindLong(15, entity.getIsSysAdmin());
        stmt.bindLong(16, entity.getMsgStatus());
        stmt.bindLong(17, entity.getTelStatus());
        stmt.bindLong(18, entity.getConcernState());
        stmt.bindLong(19, entity.getActiveState());
        stmt.bindLong(20, entity.getStatus());
 
        String stopStatus = entity.getStopStatus();
        if (stopStatus != null) {
            stmt.bindString(21, stopStatus);
        }
 
        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            // employeeId is ordinal 21 and so the last parameter, 22. The count of parameters must
            // equal the 22 columns declared in createTable.
            stmt.bindString(22, employeeId);
        }
    }

    @Override
    protected void attachEntity(Employee entity) {
        // Keeps the base class attach behaviour, then stores this DAO's session on the entity
        // through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the CODE column, at offset+0. A NULL there yields a null key instead of an
        // exception.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Employee readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument overload so both read paths share one column mapping.
        Employee entity = new Employee();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Employee entity, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor row. With offset
        // 0, code is column 0 and employeeId is column 21; with offset 22, they are columns 22 and
        // 43.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_py(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeptCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeptName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRank(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // No isNull check here, which relies on the NOT NULL constraints from createTable for
        // ordinals 12 to 19.
        entity.setLastupdatetime(cursor.getLong(offset + 12));
        entity.setIsOwner(cursor.getInt(offset + 13));
        entity.setIsSysAdmin(cursor.getInt(offset + 14));
        entity.setMsgStatus(cursor.getInt(offset + 15));
        entity.setTelStatus(cursor.getInt(offset + 16));
        entity.setConcernState(cursor.getInt(offset + 17));
        entity.setActiveState(cursor.getInt(offset + 18));
        entity.setStatus(cursor.getInt(offset + 19));
        entity.setStopStatus(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEmployeeId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Employee entity, long rowId) {
        // The key is the caller-supplied CODE, not a generated row id. The SQLite rowId is
        // therefore ignored and the entity's key stays unchanged after an insert.
        return entity.getCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Employee entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update operations for Employee rows.
        return true;
    }
    
    /** Query to fetch entities by deptCode. */
    public List<Employee> findByDeptCode(String deptCode) {
        // The lock covers only the lazy build, so concurrent first calls still compile a single
        // shared query.
        synchronized (this) {
            if (employeeQuery == null) {
                QueryBuilder<Employee> queryBuilder = queryBuilder();
                // eq(null) reserves positional parameter 0 as a placeholder; each call fills it
                // through setParameter before listing.
                queryBuilder.where(Properties.deptCodeProperty.eq(null));
                employeeQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setParameter on one thread
        // cannot alter a query another thread is running.
        Query<Employee> query = employeeQuery.forCurrentThread();
        query.setParameter(0, deptCode);
        // Runs the query and returns every employee whose DEPT_CODE equals deptCode, as a list.
        return query.list();
    }

}
