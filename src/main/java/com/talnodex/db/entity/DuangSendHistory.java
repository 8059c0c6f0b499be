/*
 * greenDAO-style entity for one send record of a Duang. It holds an Integer primary key, its own
 * sendHistoryCode, the duangCode it belongs to, a text payload, a receiverNum string and a Long
 * sendTime. As in DuangReply, __setDaoSession attaches the entity. getDuang then loads the linked
 * Duang lazily, and delete, update and refresh go through DuangSendHistoryDao, each throwing
 * DaoException while detached. The receviers list of MenuItem is a plain field with accessors; no
 * other method here uses it.
 */
package com.talnodex.db.entity;

import com.talnodex.db.dao.DuangDao;
import com.talnodex.db.dao.DuangSendHistoryDao;
import com.talnodex.db.dao.TalnodexDaoSession;
import com.talnodex.widget.popMenu.entity.MenuItem;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;

public class DuangSendHistory {
    /**
     * A boxed type, so it can be null, unlike an int.
     */
    private Integer primaryKey;
    private String sendHistoryCode;
    private String duangCode;
    private String sendHistoryString;
    private String receiverNum;
    private Long sendTime;
    private transient TalnodexDaoSession daoSession;
    private transient DuangSendHistoryDao myDao;
    private Duang duang;
    /**
     * Key the cached duang was loaded for; getDuang compares it with duangCode to decide whether
     * to reload.
     */
    private String duang__resolvedKey;
    private ArrayList<MenuItem> receviers;

    public DuangSendHistory() {
    }

    public void __setDaoSession(TalnodexDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDuangSendHistoryDao() : null;
    }

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getSendHistoryCode() {
        return sendHistoryCode;
    }

    public void setSendHistoryCode(String sendHistoryCode) {
        this.sendHistoryCode = sendHistoryCode;
    }

    public String getDuangCode() {
        return duangCode;
    }

    public void setDuangCode(String duangCode) {
        this.duangCode = duangCode;
    }

    public String getSendHistoryString() {
        return sendHistoryString;
    }

    public void setSendHistoryString(String sendHistoryString) {
        this.sendHistoryString = sendHistoryString;
    }

    public String getReceiverNum() {
        return receiverNum;
    }

    public void setReceiverNum(String receiverNum) {
        this.receiverNum = receiverNum;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Duang getDuang() {
        String __key = this.duangCode;
        // A first call or a replaced duangCode forces a load through DuangDao; a detached entity
        // throws here instead.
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
            // Setting the object also rewrites duangCode and marks it resolved, so no load
            // follows.
            duangCode = duang == null ? null : duang.getDuangCode();
            duang__resolvedKey = duangCode;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Every write and refresh needs an attached session; myDao stays null until
        // __setDaoSession receives a non-null session.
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

    public ArrayList<MenuItem> getReceviers() {
        return receviers;
    }

    public void setReceviers(ArrayList<MenuItem> receviers) {
        this.receviers = receviers;
    }
}
