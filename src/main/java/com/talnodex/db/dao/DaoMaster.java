/*
 * Sets up the SQLite schema for the DAO layer and hands out sessions over it. createAllTables runs
 * each DAO's CREATE TABLE in turn, and OpenHelper calls it from onCreate when the database file is
 * first made, at the version held in SCHEMA_VERSION. The DaoMaster constructor wraps an opened
 * database and registers the same DAO classes in the same order. That builds the shared config map
 * that every TalnodexDaoSession from newSession is given. The usual order is to open the database
 * through an OpenHelper subclass, pass it to the constructor, then call newSession for each unit
 * of work.
 */
package com.talnodex.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 29): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to the master. Raising it makes Android call the
     * helper's onUpgrade on an existing database, while a fresh install goes straight to onCreate
     * at this version.
     */
    public static final int SCHEMA_VERSION = 29;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true each statement gains IF NOT EXISTS, so calling this on a database
        // that already has some of the tables only adds the missing ones. With false, an existing
        // table makes execSQL throw and the remaining creates are not reached.
        EmployeeDao.createTable(db, ifNotExists);
        DepartmentDao.createTable(db, ifNotExists);
        NewBeanDao.createTable(db, ifNotExists);
        DuangDao.createTable(db, ifNotExists);
        DuangSendHistoryDao.createTable(db, ifNotExists);
        DuangReplyDao.createTable(db, ifNotExists);
        CustomerContactsDao.createTable(db, ifNotExists);
        CustomerContactsPzDao.createTable(db, ifNotExists);
        PhoneContactDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        NoticeDao.createTable(db, ifNotExists);
        ProductTbDao.createTable(db, ifNotExists);
        DataRecordsDao.createTable(db, ifNotExists);
        IMGroupNoticeDao.createTable(db, ifNotExists);
        EmojiEntityDao.createTable(db, ifNotExists);
        EmojiVersionDao.createTable(db, ifNotExists);
        DBApplyNoticeDao.createTable(db, ifNotExists);
        DBEmpDelDao.createTable(db, ifNotExists);
        DBMessageDuangDao.createTable(db, ifNotExists);
        PlanSubScheduleEntityDao.createTable(db, ifNotExists);
        PlanSelfScheduleEntityDao.createTable(db, ifNotExists);
        ExecSubScheduleEntityDao.createTable(db, ifNotExists);
        ExecSelfScheduleEntityDao.createTable(db, ifNotExists);
        TemplateDao.createTable(db, ifNotExists);
        TemplateDetailDao.createTable(db, ifNotExists);
        ScheduleDraftDao.createTable(db, ifNotExists);
        InviteHistoryDao.createTable(db, ifNotExists);
        CardDao.createTable(db, ifNotExists);
        TemplateContactDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        CommentDraftDao.createTable(db, ifNotExists);
        ElectricalFenseDao.createTable(db, ifNotExists);
        EmpLocationGroupInfoDao.createTable(db, ifNotExists);
        EmpDetailInfoDao.createTable(db, ifNotExists);
        CustomerFollowDao.createTable(db, ifNotExists);
        CommodityModelEntityDao.createTable(db, ifNotExists);
        PhoneRecognizeDao.createTable(db, ifNotExists);
    }

    /**
     * Abstract because SQLiteOpenHelper's onUpgrade is not implemented here; a subclass decides
     * how to bring an older database up to SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a database that has just been created,
            // so there are no tables yet to guard against.
            createAllTables(db, false);
        }
    }

    /**
     * Each registerDaoClass call adds a DaoConfig for that DAO to daoConfigMap; a DAO left out
     * here gets no config in the sessions built from this master, even if createAllTables made its
     * table.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(EmployeeDao.class);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(NewBeanDao.class);
        registerDaoClass(DuangDao.class);
        registerDaoClass(DuangSendHistoryDao.class);
        registerDaoClass(DuangReplyDao.class);
        registerDaoClass(CustomerContactsDao.class);
        registerDaoClass(CustomerContactsPzDao.class);
        registerDaoClass(PhoneContactDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(ProductTbDao.class);
        registerDaoClass(DataRecordsDao.class);
        registerDaoClass(IMGroupNoticeDao.class);
        registerDaoClass(EmojiEntityDao.class);
        registerDaoClass(EmojiVersionDao.class);
        registerDaoClass(DBApplyNoticeDao.class);
        registerDaoClass(DBEmpDelDao.class);
        registerDaoClass(DBMessageDuangDao.class);
        registerDaoClass(PlanSubScheduleEntityDao.class);
        registerDaoClass(PlanSelfScheduleEntityDao.class);
        registerDaoClass(ExecSubScheduleEntityDao.class);
        registerDaoClass(ExecSelfScheduleEntityDao.class);
        registerDaoClass(TemplateDao.class);
        registerDaoClass(TemplateDetailDao.class);
        registerDaoClass(ScheduleDraftDao.class);
        registerDaoClass(InviteHistoryDao.class);
        registerDaoClass(CardDao.class);
        registerDaoClass(TemplateContactDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(CommentDraftDao.class);
        registerDaoClass(ElectricalFenseDao.class);
        registerDaoClass(EmpLocationGroupInfoDao.class);
        registerDaoClass(EmpDetailInfoDao.class);
        registerDaoClass(CustomerFollowDao.class);
        registerDaoClass(CommodityModelEntityDao.class);
        registerDaoClass(PhoneRecognizeDao.class);
    }

    public TalnodexDaoSession newSession() {
        // Session scope keeps one entity instance per key inside the session, so loading the same
        // row twice returns the same object.
        return new TalnodexDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Passing IdentityScopeType.None skips that cache and builds a new object on each load; the
     * database and config map are shared with every other session from this master.
     */
    public TalnodexDaoSession newSession(IdentityScopeType type) {
        return new TalnodexDaoSession(db, type, daoConfigMap);
    }

}
