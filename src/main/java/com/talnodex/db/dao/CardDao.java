/*
 * Maps MessageEntity objects to rows of the CARD table and back for greenDAO, keyed by the text
 * code column. Writes go through bindValues, which binds the nineteen fields to statement
 * positions 1 to 19. Reads go through readEntity, which takes the same fields from cursor columns
 * offset+0 to offset+18. createTable and Properties declare that same column order. All four must
 * stay in step, because a field moved in one place but not the others lands in the wrong column.
 * The key is code rather than the SQLite row id, so the key after an insert is simply the entity's
 * code.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talnodex.db.entity.MessageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** greenDAO DAO for {@link MessageEntity}, stored in table "CARD". */
public class CardDao extends AbstractDao<MessageEntity, String> {
    /**
     * Table name given to greenDAO; it has to agree with the name written literally into the
     * CREATE TABLE statement in createTable.
     */
    public static final String TABLENAME = "CARD";

    public CardDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // Resets every position to NULL first, so each field skipped below because it is null is
        // stored as SQL NULL. Without this, a statement reused for another entity would keep the
        // earlier entity's value in that position.
        stmt.clearBindings();

        // Position 1 is the CODE primary key. A null code leaves it NULL, which the NOT NULL
        // constraint from createTable rejects on insert.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(2, action);
        }

        // Numeric wrappers are bound with bindLong only when they are non-null, so a missing value
        // stays NULL instead of becoming 0. Integer fields widen to long at these calls.
        Long createon = entity.getCreateon();
        if (createon != null) {
            stmt.bindLong(3, createon);
        }

        String msgtype = entity.getMsgtype();
        if (msgtype != null) {
            stmt.bindString(4, msgtype);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(7, ext);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }

        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(9, detailId);
        }

        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(10, isRead);
        }

        Integer isDetailRead = entity.getIsDetailRead();
        if (isDetailRead != null) {
            stmt.bindLong(11, isDetailRead);
        }

        Integer isValidate = entity.getIsValidate();
        if (isValidate != null) {
            stmt.bindLong(12, isValidate);
        }

        Integer isVisiable = entity.getIsVisiable();
        if (isVisiable != null) {
            stmt.bindLong(13, isVisiable);
        }

        String sec = entity.getSec();
        if (sec != null) {
            stmt.bindString(14, sec);
        }

        String work = entity.getWork();
        if (work != null) {
            stmt.bindString(15, work);
        }

        String customerCode = entity.getCustomerCode();
        if (customerCode != null) {
            stmt.bindString(16, customerCode);
        }

        String operateAction = entity.getOperateAction();
        if (operateAction != null) {
            stmt.bindString(17, operateAction);
        }

        String revoke = entity.getRevoke();
        if (revoke != null) {
            stmt.bindString(18, revoke);
        }

        String operateRecord = entity.getOperateRecord();
        if (operateRecord != null) {
            stmt.bindString(19, operateRecord);
        }
    }

    /**
     * The key is the CODE text in the first column of this entity's slice of the cursor; a NULL
     * there gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        MessageEntity entity = new MessageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Cursor column offset+i holds Properties ordinal i, which is one less than the bind
        // position of the same field in bindValues. The offset lets the entity's columns start
        // partway through a wider cursor. Each NULL column becomes a null wrapper, so unset
        // numbers read back as null rather than 0.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAction(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateon(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMsgtype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDetailId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsRead(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsDetailRead(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsValidate(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsVisiable(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSec(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWork(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCustomerCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOperateAction(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRevoke(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOperateRecord(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // The key is the code the entity already carries, so the SQLite rowId passed in is not
        // used.
        return entity.getCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MessageEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement gains IF NOT EXISTS and does nothing when CARD
        // already exists. With false, calling it a second time on the same database fails because
        // the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARD\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"ACTION\" TEXT," + // 1: action
                "\"CREATEON\" INTEGER," + // 2: createon
                "\"MSGTYPE\" TEXT," + // 3: msgtype
                "\"TYPE\" INTEGER," + // 4: type
                "\"CONTENT\" TEXT," + // 5: content
                "\"EXT\" TEXT," + // 6: ext
                "\"UID\" TEXT," + // 7: uid
                "\"DETAIL_ID\" TEXT," + // 8: detailId
                "\"IS_READ\" INTEGER," + // 9: isRead
                "\"IS_DETAIL_READ\" INTEGER," + // 10: isDetailRead
                "\"IS_VALIDATE\" INTEGER," + // 11: isValidate
                "\"IS_VISIABLE\" INTEGER," + // 12: isVisiable
                "\"SEC\" TEXT," + // 13: sec
                "\"WORK\" TEXT," + // 14: work
                "\"CUSTOMER_CODE\" TEXT," + // 15: customerCode
                "\"OPERATE_ACTION\" TEXT," + // 16: operateAction
                "\"REVOKE\" TEXT," + // 17: revoke
                "\"OPERATE_RECORD\" TEXT);"); // 18: operateRecord
    }

    /** Column properties of table "CARD". */
    public static class Properties {
        /**
         * The first argument is the cursor column index that readEntity reads, the fourth marks
         * the primary key (true only for Code), and the last is the column name used in
         * createTable. Field names mix their casing (Code, createon, IsDetailRead), so query code
         * must use them exactly as spelled here.
         */
        public static final Property Code = new Property(0, String.class, "code", true, "CODE");
        public static final Property Action = new Property(1, String.class, "action", false, "ACTION");
        public static final Property createon = new Property(2, Long.class, "createon", false, "CREATEON");
        public static final Property Msgtype = new Property(3, String.class, "msgtype", false, "MSGTYPE");
        public static final Property type = new Property(4, Integer.class, "type", false, "TYPE");
        public static final Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public static final Property Ext = new Property(6, String.class, "ext", false, "EXT");
        public static final Property Uid = new Property(7, String.class, "uid", false, "UID");
        public static final Property detailId = new Property(8, String.class, "detailId", false, "DETAIL_ID");
        public static final Property isRead = new Property(9, Integer.class, "isRead", false, "IS_READ");
        public static final Property IsDetailRead = new Property(10, Integer.class, "isDetailRead", false, "IS_DETAIL_READ");
        public static final Property isValidate = new Property(11, Integer.class, "isValidate", false, "IS_VALIDATE");
        public static final Property isVisiable = new Property(12, Integer.class, "isVisiable", false, "IS_VISIABLE");
        public static final Property sec = new Property(13, String.class, "sec", false, "SEC");
        public static final Property work = new Property(14, String.class, "work", false, "WORK");
        public static final Property CustomerCode = new Property(15, String.class, "customerCode", false, "CUSTOMER_CODE");
        public static final Property OperateAction = new Property(16, String.class, "operateAction", false, "OPERATE_ACTION");
        public static final Property Revoke = new Property(17, String.class, "revoke", false, "REVOKE");
        public static final Property OperateRecord = new Property(18, String.class, "operateRecord", false, "OPERATE_RECORD");
    }
}
