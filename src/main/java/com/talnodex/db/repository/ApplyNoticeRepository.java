/*
 * Maps join-approval notices between the JoinApprovalEntity model and the DBApplyNotice table
 * through a greenDAO DAO. replaceAll clears the table and inserts the converted list, and
 * saveNotice adds a single row. loadAll reads every row back into new model objects. copyFromUser
 * and copyToUser carry the same five fields in opposite directions.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.DBApplyNoticeDao;
import com.talnodex.db.entity.DBApplyNotice;
import com.talnodex.user.data.entity.JoinApprovalEntity;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 入群申请通告的持久化层
 */
public class ApplyNoticeRepository extends BaseRepository {

    @Override
    protected AbstractDao provideDao() {
        return getApplyNoticeDao();
    }

    /**
     * Fetched from DaoManager on every call rather than held by this repository.
     */
    protected DBApplyNoticeDao getApplyNoticeDao() {
        return DaoManager.getInstance().getDbApplyNoticeDao();
    }

    /**
     * 使用新的实体替换所有持久化数据
     *
     * @param applyNotices 要替换的实体
     */
    public void replaceAll(List<JoinApprovalEntity> applyNotices) {
        DBApplyNoticeDao applyNoticeDao = getApplyNoticeDao();
        applyNoticeDao.deleteAll();
        // insertInTx wraps all inserts in one transaction. An empty list inserts nothing, so the
        // table stays empty after deleteAll.
        applyNoticeDao.insertInTx(convertToEntities(applyNotices));
    }

    /**
     * user  to db
     *
     * @param users
     * @return
     */
    public List<DBApplyNotice> convertToEntities(List<JoinApprovalEntity> users) {
        List<DBApplyNotice> dbUsers = new ArrayList<>();
        // A null list throws NullPointerException here, and an empty list yields an empty result.
        for (JoinApprovalEntity entity:users){
            DBApplyNotice appNotice = new DBApplyNotice();
            copyFromUser(entity,appNotice);
            dbUsers.add(appNotice);
        }
        return dbUsers;
    }

    /**
     * copy data from user
     * @param entity
     * @param dbVisitPlan
     */
    public void copyFromUser(JoinApprovalEntity entity,DBApplyNotice dbVisitPlan){
        dbVisitPlan.setCreateon(entity.createon);
        // extra is not taken from the entity; it is always stored as an empty string.
        dbVisitPlan.setExtra("");
        dbVisitPlan.setState(entity.state);
        dbVisitPlan.setTelPhone(entity.telPhone);
        dbVisitPlan.setUserName(entity.userName);
        dbVisitPlan.setUserRemark(entity.userRemark);
    }

    public List<JoinApprovalEntity> loadAll() {
        // Reads through a new ApplyNoticeRepository instance rather than this one, using the
        // findAll inherited from the base repository.
        List<DBApplyNotice> dbApplyNotices = new ApplyNoticeRepository().findAll();
        List<JoinApprovalEntity> tempList = new ArrayList<>();
        for (DBApplyNotice dbApply : dbApplyNotices){
            JoinApprovalEntity appNotice = new JoinApprovalEntity();
            copyToUser(appNotice,dbApply);
            tempList.add(appNotice);
        }
        return tempList;
    }

    /**
     * The reverse of copyFromUser without extra; any other JoinApprovalEntity fields keep whatever
     * the new object starts with.
     */
    public void copyToUser(JoinApprovalEntity entity,DBApplyNotice dbVisitPlan){
        entity.createon = dbVisitPlan.getCreateon();
        entity.state = dbVisitPlan.getState();
        entity.telPhone = dbVisitPlan.getTelPhone();
        entity.userName = dbVisitPlan.getUserName();
        entity.userRemark = dbVisitPlan.getUserRemark();
    }

    public void saveNotice(JoinApprovalEntity applyNotice) {
        DBApplyNotice dbApplyNotice = new DBApplyNotice();
        copyFromUser(applyNotice,dbApplyNotice);
        // A plain insert, so unlike replaceAll it adds a row and leaves existing rows in place.
        getApplyNoticeDao().insert(dbApplyNotice);
    }
}
