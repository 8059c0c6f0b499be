/*
 * Stores group notices in the greenDAO notice table and reads them back as GroupNotice models,
 * converting in each direction with toEntity and toNotice. Saving goes through insertOrReplace, so
 * a notice with the same primary key as a stored row overwrites that row. The group id is not
 * carried by GroupNotice and has to be supplied by the caller on save. Queries start from
 * createQueryBuilder in BaseRepository, list their results on the calling thread, and sort newest
 * time first.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.IMGroupNoticeDao;
import com.talnodex.db.entity.GroupNoticeEntity;
import com.talnodex.user.data.entity.GroupNotice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticeRepository extends BaseRepository {

    @Override
    protected AbstractDao provideDao() {
        return getNoticeDao();
    }

    protected IMGroupNoticeDao getNoticeDao() {
        return DaoManager.getInstance().getImGroupNoticeDao();
    }

    /**
     * Saves the notices one at a time, each as its own insertOrReplace; an empty list writes
     * nothing.
     */
    public void saveAll(List<GroupNotice> list, String group) {
        for (GroupNotice model : list) {
            save(model, group);
        }
    }

    public void save(GroupNotice model, String group) {
        saveEntity(toEntity(model, group));
    }

    /**
     * Pages backwards in time: it returns at most pageSize notices of the group whose time is
     * strictly less than upOn, newest first. Passing the oldest time of the current page as upOn
     * fetches the next older page, for example the 20 notices just before it when pageSize is 20.
     */
    public List<GroupNotice> listBefore(String group, long upOn, int pageSize) {
        QueryBuilder<GroupNoticeEntity> qb = createQueryBuilder();
        qb.where(qb.and(
                IMGroupNoticeDao.Properties.GroupId.eq(group),
                IMGroupNoticeDao.Properties.Time.lt(upOn))).orderDesc(IMGroupNoticeDao.Properties.Time).limit(pageSize);
        List<GroupNoticeEntity> entities = qb.build().forCurrentThread().list();
        List<GroupNotice> msgs = new ArrayList<GroupNotice>();
        for (GroupNoticeEntity entity: entities) {
            msgs.add(toNotice(entity));
        }
        return msgs;
    }

    /**
     * Loads every notice of the group, newest first, and returns the first one whose isRead()
     * returns false, which is the newest unread notice. It returns null when the group has no
     * notices or none of them is unread.
     */
    public GroupNotice getFirstUnread(String group) {
        QueryBuilder<GroupNoticeEntity> qb = createQueryBuilder();
        qb.where(IMGroupNoticeDao.Properties.GroupId.eq(group)).orderDesc(IMGroupNoticeDao.Properties.Time);
        List<GroupNoticeEntity> entities = qb.build().forCurrentThread().list();
        List<GroupNotice> msgs = new ArrayList<GroupNotice>();
        for (GroupNoticeEntity entity: entities) {
            msgs.add(toNotice(entity));
        }
        if (msgs.size() > 0) {
            for (GroupNotice notice: msgs) {
                if (!notice.isRead()) {
                    return notice;
                }
            }
        }
        return null;
    }

    /**
     * Filters on the notice code, not the group, and returns the single newest row for that code,
     * or null when none exists.
     */
    public GroupNotice getLatest(String code) {
        QueryBuilder<GroupNoticeEntity> qb = createQueryBuilder();
        qb.where(IMGroupNoticeDao.Properties.Code.eq(code)).orderDesc(IMGroupNoticeDao.Properties.Time).limit(1);
        List<GroupNoticeEntity> entities = qb.build().forCurrentThread().list();
        List<GroupNotice> msgs = new ArrayList<GroupNotice>();
        for (GroupNoticeEntity entity: entities) {
            msgs.add(toNotice(entity));
        }
        if (msgs.size() > 0) {
            return msgs.get(0);
        }
        return null;
    }

    public void saveEntity(GroupNoticeEntity entity) {
        getDao().insertOrReplace(entity);
    }

    /**
     * The model's updateon field becomes the entity's time column, which is the column listBefore
     * and the other queries sort and filter on.
     */
    private GroupNoticeEntity toEntity(GroupNotice model, String group) {
        GroupNoticeEntity entity = new GroupNoticeEntity();
        entity.setCode(model.code);
        entity.setGroupId(group);
        entity.setUid(model.uid);
        entity.setTime(model.updateon);
        entity.setContent(model.content);
        entity.setState(model.state);
        entity.setReadState(model.readState);
        return entity;
    }

    private GroupNotice toNotice(GroupNoticeEntity entity) {
        GroupNotice model = new GroupNotice();
        model.code = entity.getCode();
        model.uid = entity.getUid();
        model.updateon = entity.getTime();
        model.content = entity.getContent();
        model.state = entity.getState();
        model.readState = entity.getReadState();
        return model;
    }

    public void deleteByGroup(String groupCode) {
        deleteByKey(groupCode);
    }
}
