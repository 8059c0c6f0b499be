/*
 * greenDAO-style entity that stores a reply flag, HASREPLY_NO or HASREPLY_YES, for the Duang
 * identified by duangCode. The DAO layer attaches a TalnodexDaoSession through __setDaoSession.
 * After that, getDuang lazily loads the linked Duang, and delete, update and refresh forward to
 * DuangReplyDao. While the entity is detached, each of those calls throws DaoException.
 */
package com.talnodex.db.entity;

import com.talnodex.db.dao.DuangDao;
import com.talnodex.db.dao.DuangReplyDao;
import com.talnodex.db.dao.TalnodexDaoSession;

import de.greenrobot.dao.DaoException;

public class DuangReply {
    public static final String HASREPLY_NO = "0";
    public static final String HASREPLY_YES = "1";

    private String duangCode;
    private String hasReply;
    private transient TalnodexDaoSession daoSession;
    private transient DuangReplyDao myDao;
    private Duang duang;
    /**
     * Key the cached duang was loaded for; null means nothing has been resolved yet.
     */
    private String duang__resolvedKey;

    public void __setDaoSession(TalnodexDaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity.
        myDao = daoSession != null ? daoSession.getDuangReplyDao() : null;
    }

    public String getDuangCode() {
        return duangCode;
    }

    public void setDuangCode(String duangCode) {
        this.duangCode = duangCode;
    }

    public String getHasReply() {
        return hasReply;
    }

    public void setHasReply(String hasReply) {
        this.hasReply = hasReply;
    }

    public Duang getDuang() {
        String __key = this.duangCode;
        // Reloads when nothing has been resolved yet or duangCode has been replaced since the last
        // load. The cache is written under the instance lock.
        if (duang__resolvedKey == null || duang__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DuangDao targetDao = daoSession.getDuangDao();
            Duang duangNew = targetDao.load(__key);
            synchronized (this) {
                duang = duangNew;
                duang__resolvedKey = __key;
            }
        }
        return duang;
    }

    public void setDuang(Duang duang) {
        synchronized (this) {
            this.duang = duang;
            // Keeps duangCode and the resolved key in step with the given object, so the next
            // getDuang returns it without a load; null clears both.
            duangCode = duang == null ? null : duang.getDuangCode();
            duang__resolvedKey = duangCode;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public DuangReply(){

    }

    /**
     * Creates a detached entity; DAO calls throw until a session is attached.
     */
    public DuangReply(String duangCode,String hasReply){
        this.duangCode = duangCode;
        this.hasReply = hasReply;
    }
}
