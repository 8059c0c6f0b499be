/*
 * Maps Project objects to rows of the SQLite PROJECT table and back for the greenDAO AbstractDao
 * base class, keyed by a nullable Long. createTable builds 18 columns, Properties names the same
 * columns by ordinal, bindValues writes an entity into a statement at ordinal plus one, and the
 * readEntity methods read a cursor row starting at an offset. These orderings must stay in step,
 * since a column moved in one but not the others would shift every later value. After an insert,
 * updateKeyAfterInsert copies the SQLite row id into the entity.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.Project;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROJECT".
*/
public class ProjectDao extends AbstractDao<Project, Long> {

    /**
     * The same name is quoted literally in createTable's SQL, so the two must match or queries
     * built from this constant would address a different table.
     */
    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; ordinal 0 is also the column readKey reads
         * and the one bindValues binds at index 1.
         */
        public final static Property projectId = new Property(0, Long.class, "projectId", true, "PROJECT_ID");
        public final static Property projectName = new Property(1, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property projectDesc = new Property(2, String.class, "projectDesc", false, "PROJECT_DESC");
        /**
         * Integer-typed fields such as this one, status and isTop are stored as INTEGER and read
         * back with getInt, while isSub below is kept as TEXT.
         */
        public final static Property havingCommunGroup = new Property(3, Integer.class, "havingCommunGroup", false, "HAVING_COMMUN_GROUP");
        public final static Property status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property projectManager = new Property(5, String.class, "projectManager", false, "PROJECT_MANAGER");
        public final static Property isTop = new Property(6, Integer.class, "isTop", false, "IS_TOP");
        public final static Property employeeList = new Property(7, String.class, "employeeList", false, "EMPLOYEE_LIST");
        public final static Property actionType = new Property(8, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property createdBy = new Property(9, String.class, "createdBy", false, "CREATED_BY");
        public final static Property createdOn = new Property(10, Long.class, "createdOn", false, "CREATED_ON");
        public final static Property lastUpdatedBy = new Property(11, String.class, "lastUpdatedBy", false, "LAST_UPDATED_BY");
        public final static Property lastUpdatedOn = new Property(12, Long.class, "lastUpdatedOn", false, "LAST_UPDATED_ON");
        public final static Property groupId = new Property(13, String.class, "groupId", false, "GROUP_ID");
        public final static Property customerList = new Property(14, String.class, "customerList", false, "CUSTOMER_LIST");
        public final static Property templateId = new Property(15, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property configurationJSON = new Property(16, String.class, "configurationJSON", false, "CONFIGURATION_JSON");
        public final static Property isSub = new Property(17, String.class, "isSub", false, "IS_SUB");
    }


    /**
     * config supplies the table and column metadata AbstractDao uses to build its statements;
     * unlike some DAOs, this one keeps no session reference of its own.
     */
    public ProjectDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the plain CREATE TABLE makes execSQL throw an SQLException when
        // PROJECT already exists; true leaves an existing table untouched, including its existing
        // columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PROJECT_ID is INTEGER PRIMARY KEY, so SQLite makes it an alias of the row id: a row
        // inserted with a NULL key gets the next row id, which can repeat the id of a deleted
        // highest row because AUTOINCREMENT is absent.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" +
                "\"PROJECT_ID\" INTEGER PRIMARY KEY ," + // 0: projectId
                "\"PROJECT_NAME\" TEXT," + // 1: projectName
                "\"PROJECT_DESC\" TEXT," + // 2: projectDesc
                "\"HAVING_COMMUN_GROUP\" INTEGER," + // 3: havingCommunGroup
                "\"STATUS\" INTEGER," + // 4: status
                "\"PROJECT_MANAGER\" TEXT," + // 5: projectManager
                "\"IS_TOP\" INTEGER," + // 6: isTop
                "\"EMPLOYEE_LIST\" TEXT," + // 7: employeeList
                "\"ACTION_TYPE\" TEXT," + // 8: actionType
                "\"CREATED_BY\" TEXT," + // 9: createdBy
                "\"CREATED_ON\" INTEGER," + // 10: createdOn
                "\"LAST_UPDATED_BY\" TEXT," + // 11: lastUpdatedBy
                "\"LAST_UPDATED_ON\" INTEGER," + // 12: lastUpdatedOn
                "\"GROUP_ID\" TEXT," + // 13: groupId
                "\"CUSTOMER_LIST\" TEXT," + // 14: customerList
                "\"TEMPLATE_ID\" TEXT," + // 15: templateId
                "\"CONFIGURATION_JSON\" TEXT," + // 16: configurationJSON
                "\"IS_SUB\" TEXT);"); // 17: isSub
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Project entity) {
        // The statement may be reused across entities, so clearing first keeps a skipped null
        // field from carrying over the previous entity's value; every parameter left unbound is
        // SQL NULL.
        stmt.clearBindings();
 
        // SQLite parameters count from 1, so each column is bound at its Properties ordinal plus
        // one: projectId (0) goes to 1 and isSub (17) to 18. A null projectId is left unbound,
        // which lets SQLite assign the key.
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(1, projectId);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }
 
        String projectDesc = entity.getProjectDesc();
        if (projectDesc != null) {
            stmt.bindString(3, projectDesc);
        }
 
        // Integer values widen to long for bindLong; a null leaves the INTEGER column NULL rather
        // than 0.
        Integer havingCommunGroup = entity.getHavingCommunGroup();
        if (havingCommunGroup != null) {
            stmt.bindLong(4, havingCommunGroup);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }
 
        String projectManager = entity.getProjectManager();
        if (projectManager != null) {
            stmt.bindString(6, projectManager);
        }
 
        Integer isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindLong(7, isTop);
        }
 
        String employeeList = entity.getEmployeeList();
        if (employeeList != null) {
            stmt.bindString(8, employeeList);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(9, actionType);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(10, createdBy);
        }
 
        Long createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(11, createdOn);
        }
 
        String lastUpdatedBy = entity.getLastUpdatedBy();
        if (lastUpdatedBy != null) {
            stmt.bindString(12, lastUpdatedBy);
        }
 
        Long lastUpdatedOn = entity.getLastUpdatedOn();
        if (lastUpdatedOn != null) {
            stmt.bindLong(13, lastUpdatedOn);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(14, groupId);
        }
 
        String customerList = entity.getCustomerList();
        if (customerList != null) {
            stmt.bindString(15, customerList);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(16, templateId);
        }
 
        String configurationJSON = entity.getConfigurationJSON();
        if (configurationJSON != null) {
            stmt.bindString(17, configurationJSON);
        }
 
        String isSub = entity.getIsSub();
        if (isSub != null) {
            stmt.bindString(18, isSub);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving a row's key without building the whole
        // entity; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // Builds an empty Project and fills it through the three-argument overload, so both read
        // paths share one column mapping.
        Project entity = new Project();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // offset is the cursor index of projectId and the other columns follow at fixed distances,
        // so with offset 4 projectName comes from column 5 and isSub from column 21. Each column
        // is tested with isNull first because the primitive getters cannot return null, which
        // keeps a NULL column as null instead of a number.
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHavingCommunGroup(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setProjectManager(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsTop(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setEmployeeList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActionType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedOn(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLastUpdatedBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastUpdatedOn(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setGroupId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCustomerList(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTemplateId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setConfigurationJSON(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsSub(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Project entity, long rowId) {
        // rowId is the id SQLite returned for the insert; since PROJECT_ID aliases the row id it
        // equals the stored key, e.g. a Project inserted with null projectId that lands in row 12
        // comes back with projectId 12.
        entity.setProjectId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Project entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getProjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the new key back into the entity after an insert
        // through updateKeyAfterInsert.
        return true;
    }
    
}
