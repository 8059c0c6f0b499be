/*
 * Maps Duang entities to a 24-column SQLite table through greenDAO, keyed by a text code rather
 * than by the rowid. createTable builds the schema. bindValues writes entity fields into a
 * statement in column order, and readDuangFields reads them back from a cursor starting at an
 * offset. The Properties ordinals, the bind indices (ordinal plus one) and the cursor offsets must
 * stay aligned, or values land in the wrong columns. The business JSON column is stored as text
 * through one JsonConverter and parsed back into a JsonElement on read.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.JsonElement;
import com.talnodex.db.converter.JsonConverter;
import com.talnodex.db.entity.Duang;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DUANG".
*/
public class DuangDao extends AbstractDao<Duang, String> {

    /**
     * Repeats the table name that createTable writes literally; the SQL does not read this
     * constant, so a rename must change both.
     */
    public static final String TABLENAME = "DUANG";
    /**
     * One converter per DAO. bindValues uses it to turn the business JsonElement into text, and
     * readDuangFields uses it to parse that text back, so both directions go through the same
     * conversion.
     */
    private final JsonConverter jsonConverter = new JsonConverter();

    /**
     * Properties of entity Duang.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset, and the bind
         * index in bindValues is the ordinal plus one. For example, unConfirmCount is ordinal 9,
         * bound at 10 and read at offset + 9. Only duangCode is flagged as the primary key.
         */
        public final static Property duangCode = new Property(0, String.class, "duangCode", true, "DUANG_CODE");
        public final static Property uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property createon = new Property(3, String.class, "createon", false, "CREATEON");
        public final static Property content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property image = new Property(5, String.class, "image", false, "IMAGE");
        public final static Property state = new Property(6, String.class, "state", false, "STATE");
        public final static Property entCount = new Property(7, String.class, "entCount", false, "ENT_COUNT");
        public final static Property allCount = new Property(8, String.class, "allCount", false, "ALL_COUNT");
        /**
         * The only nullable numeric column: an Integer bound with bindLong and read with getInt,
         * with null kept as SQL NULL.
         */
        public final static Property unConfirmCount = new Property(9, Integer.class, "unConfirmCount", false, "UN_CONFIRM_COUNT");
        public final static Property reveiveCount = new Property(10, String.class, "reveiveCount", false, "REVEIVE_COUNT");
        public final static Property isMyCreate = new Property(11, String.class, "isMyCreate", false, "IS_MY_CREATE");
        public final static Property isReveExistCreate = new Property(12, String.class, "isReveExistCreate", false, "IS_REVE_EXIST_CREATE");
        public final static Property reveiveMyState = new Property(13, String.class, "reveiveMyState", false, "REVEIVE_MY_STATE");
        public final static Property sendType = new Property(14, String.class, "sendType", false, "SEND_TYPE");
        public final static Property sendTime = new Property(15, String.class, "sendTime", false, "SEND_TIME");
        public final static Property sendState = new Property(16, String.class, "sendState", false, "SEND_STATE");
        public final static Property receivers = new Property(17, String.class, "receivers", false, "RECEIVERS");
        public final static Property dataType = new Property(18, String.class, "dataType", false, "DATA_TYPE");
        public final static Property isMyReveive = new Property(19, String.class, "isMyReveive", false, "IS_MY_REVEIVE");
        public final static Property isMyNoEnt = new Property(20, String.class, "isMyNoEnt", false, "IS_MY_NO_ENT");
        public final static Property updateon = new Property(21, String.class, "updateon", false, "UPDATEON");
        /**
         * Primitive int, matching the NOT NULL column, so it is bound and read with no null check.
         */
        public final static Property busniessType = new Property(22, int.class, "busniessType", false, "BUSNIESS_TYPE");
        /**
         * Declared as String because the column holds text; on the entity side it is a
         * JsonElement, converted in bindValues and readDuangFields.
         */
        public final static Property busniessJsonData = new Property(23, String.class, "busniessJsonData", false, "BUSNIESS_JSON_DATA");
    }

    /**
     * Kept so attachEntity can hand this session to each entity it attaches.
     */
    private TalnodexDaoSession daoSession;


    public DuangDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table; with false, SQLite
        // raises an error if DUANG already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the positions used by Properties, bindValues and
        // readDuangFields. DUANG_CODE is NOT NULL, so inserting an entity with a null code fails
        // at the database.
        db.execSQL("CREATE TABLE " + constraint + "\"DUANG\" (" +
                "\"DUANG_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: duangCode
                "\"UID\" TEXT," + // 1: uid
                "\"NAME\" TEXT," + // 2: name
                "\"CREATEON\" TEXT," + // 3: createon
                "\"CONTENT\" TEXT," + // 4: content
                "\"IMAGE\" TEXT," + // 5: image
                "\"STATE\" TEXT," + // 6: state
                "\"ENT_COUNT\" TEXT," + // 7: entCount
                "\"ALL_COUNT\" TEXT," + // 8: allCount
                "\"UN_CONFIRM_COUNT\" INTEGER," + // 9: unConfirmCount
                "\"REVEIVE_COUNT\" TEXT," + // 10: reveiveCount
                "\"IS_MY_CREATE\" TEXT," + // 11: isMyCreate
                "\"IS_REVE_EXIST_CREATE\" TEXT," + // 12: isReveExistCreate
                "\"REVEIVE_MY_STATE\" TEXT," + // 13: reveiveMyState
                "\"SEND_TYPE\" TEXT," + // 14: sendType
                "\"SEND_TIME\" TEXT," + // 15: sendTime
                "\"SEND_STATE\" TEXT," + // 16: sendState
                "\"RECEIVERS\" TEXT," + // 17: receivers
                "\"DATA_TYPE\" TEXT," + // 18: dataType
                "\"IS_MY_REVEIVE\" TEXT," + // 19: isMyReveive
                "\"IS_MY_NO_ENT\" TEXT," + // 20: isMyNoEnt
                "\"UPDATEON\" TEXT," + // 21: updateon
                "\"BUSNIESS_TYPE\" INTEGER NOT NULL ," + // 22: busniessType
                "\"BUSNIESS_JSON_DATA\" TEXT);"); // 23: busniessJsonData
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Duang entity) {
        // The statement may be reused across rows, so earlier values are cleared first; otherwise
        // a null field would keep the previous row's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Null fields are skipped rather than bound; after clearBindings an unbound parameter is
        // NULL in SQLite, so a null getter value is stored as NULL.
        String duangCode = entity.getDuangCode();
        if (duangCode != null) {
            stmt.bindString(1, duangCode);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String createon = entity.getCreateon();
        if (createon != null) {
            stmt.bindString(4, createon);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
 
        String entCount = entity.getEntCount();
        if (entCount != null) {
            stmt.bindString(8, entCount);
        }
 
        String allCount = entity.getAllCount();
        if (allCount != null) {
            stmt.bindString(9, allCount);
        }
 
        Integer unConfirmCount = entity.getUnConfirmCount();
        if (unConfirmCount != null) {
            stmt.bindLong(10, unConfirmCount);
        }
 
        String reveiveCount = entity.getReveiveCount();
        if (reveiveCount != null) {
            stmt.bindString(11, reveiveCount);
        }
 
        String isMyCreate = entity.getIsMyCreate();
        if (isMyCreate != null) {
            stmt.bindString(12, isMyCreate);
        }
 
        String isReveExistCreate = entity.getIsReveExistCreate();
        if (isReveExistCreate != null) {
            stmt.bindString(13, isReveExistCreate);
        }
 
        String reveiveMyState = entity.getReveiveMyState();
        if (reveiveMyState != null) {
            stmt.bindString(14, reveiveMyState);
        }
 
        String sendType = entity.getSendType();
        if (sendType != null) {
            stmt.bindString(15, sendType);
        }
 
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(16, sendTime);
        }
 
        String sendState = entity.getSendState();
        if (sendState != null) {
            stmt.bindString(17, sendState);
        }
 
        String receivers = entity.getReceivers();
        if (receivers != null) {
            stmt.bindString(18, receivers);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(19, dataType);
        }
 
        String isMyReveive = entity.getIsMyReveive();
        if (isMyReveive != null) {
            stmt.bindString(20, isMyReveive);
        }
 
        String isMyNoEnt = entity.getIsMyNoEnt();
        if (isMyNoEnt != null) {
            stmt.bindString(21, isMyNoEnt);
        }
 
        String updateon = entity.getUpdateon();
        if (updateon != null) {
            stmt.bindString(22, updateon);
        }
        // The property is a primitive int, so it is bound with no null check; 0 is stored as 0,
        // not NULL.
        stmt.bindLong(23, entity.getBusniessType());
 
        JsonElement busniessJsonData = entity.getBusniessJsonData();
        if (busniessJsonData != null) {
            // The JsonElement is stored as the text jsonConverter produces. A null element leaves
            // parameter 24 unbound and the column NULL, which readDuangFields maps back to null
            // without calling fromJson.
            stmt.bindString(24, jsonConverter.toJson(busniessJsonData));
        }
    }

    @Override
    protected void attachEntity(Duang entity) {
        // Runs the base hook first, then gives the entity the session this DAO was built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in column offset + 0, the same value readDuangFields puts into
        // duangCode.
        return readDuangCode(cursor, offset);
    }    

    /** @inheritdoc */
    @Override
    public Duang readEntity(Cursor cursor, int offset) {
        return readDuang(cursor, offset);
    }     

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Duang entity, int offset) {
        // Overwrites every field of the given instance, setting absent values to null, so no stale
        // value survives a reload.
        readDuangFields(cursor, entity, offset);
    }

    /**
     * Returns null when the key column is NULL and otherwise the string at offset; the -1 index
     * only marks the null case for the ternary.
     */
    public String readDuangCode(Cursor cursor, int offset) {
        Cursor dflCursor = cursor;
        int dfl = offset + 0;
        if (cursor.isNull(dfl)) {
            dflCursor = null;
            dfl = -1;
        }
        return (dfl>=0) ? dflCursor.getString(dfl) : null;
    }
    
    /**
     * Starts from an empty Duang, so every field takes its value from the cursor alone.
     */
    public Duang readDuang(Cursor cursor, int offset) {
        Duang entity = new Duang();
        readDuangFields(cursor, entity, offset);
        return entity;
    }
    
    /**
     * offset is the index of this entity's first column in the cursor, so the same mapping works
     * when the columns do not start at 0; with offset 5, for example, name is read from column 7.
     */
    public void readDuangFields(Cursor cursor, Duang entity, int offset) {
        entity.setDuangCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEntCount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAllCount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // getInt runs only when the column is not NULL, so SQL NULL stays null rather than
        // becoming 0.
        entity.setUnConfirmCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setReveiveCount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsMyCreate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsReveExistCreate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReveiveMyState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSendType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSendTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSendState(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReceivers(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDataType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsMyReveive(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsMyNoEnt(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUpdateon(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // No null check, matching the NOT NULL column and the primitive property.
        entity.setBusniessType(cursor.getInt(offset + 22));
        // Text is parsed back into a JsonElement only for non-NULL values, reversing the toJson
        // call in bindValues.
        entity.setBusniessJsonData(cursor.isNull(offset + 23) ? null : jsonConverter.fromJson(cursor.getString(offset + 23)));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Duang entity, long rowId) {
        // The key is the entity's text code, so the SQLite rowId is ignored.
        return entity.getDuangCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Duang entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getDuangCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
