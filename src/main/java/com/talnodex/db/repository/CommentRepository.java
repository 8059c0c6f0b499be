/*
 * Reads and replaces comments grouped by a type and a parent id. queryComments returns a group in
 * ascending time order, oldest first. replaceComments deletes the group, stamps each new entity
 * with the group's type and parentId, then writes them with insertOrReplaceAll.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.CommentDao;
import com.talnodex.db.entity.CommentEntity;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

/**
 * 操作共通备注
 */
public class CommentRepository extends BaseRepository {

    @Override
    protected AbstractDao provideDao() {
        return getCommentDao();
    }

    protected CommentDao getCommentDao() {
        return DaoManager.getInstance().getCommentDao();
    }

    public List<CommentEntity> queryComments(int type, String pareatId){
        return getDao().queryBuilder()
                .where(CommentDao.Properties.type.eq(type)
                        , CommentDao.Properties.parentId.eq(pareatId))
                .orderAsc(CommentDao.Properties.time)
                .list();
    }

    /**
     * 更具类型和父类id先删除在插入
     * @param type
     * @param pareatId
     * @param list
     */
    public void replaceComments(int type, String pareatId, List<CommentEntity> list){
        getDao().queryBuilder()
                .where(CommentDao.Properties.type.eq(type)
                        , CommentDao.Properties.parentId.eq(pareatId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Stamping the keys makes every inserted row belong to the group just deleted, whatever
        // type and parentId the entities carried before.
        for (CommentEntity entity : list) {
            entity.setType(type);
            entity.setParentId(pareatId);
        }
        insertOrReplaceAll(list);
    }
}
