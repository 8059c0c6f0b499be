/*
 * Stores a draft of a schedule as one greenDAO row, with its times and flags as strings and a Long
 * templateDetailId that points to a TemplateDetail row. The DAO session is handed in through
 * __setDaoSession. getTemplateDetail uses that session to load the linked TemplateDetail the first
 * time it is asked for, and again whenever templateDetailId has changed since the last load.
 * Between those loads it returns the cached object without touching the database.
 */
package com.talnodex.db.entity;

import com.talnodex.db.dao.TalnodexDaoSession;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "SCHEDULE_DRAFT".
 */
public class ScheduleDraft {

    private Long id;
    private String templateType;
    private String templateId;
    private String selectEnable;
    private String scheduleId;
    private String exeScheduleId;
    private String startTime;
    private String endTime;
    private String visitType;
    private String customCode;
    private String isLocation;
    private String extension1;
    private String extension2;
    private Long templateDetailId;

    /** Used to resolve relations */
    private transient TalnodexDaoSession daoSession;

    public ScheduleDraft() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(TalnodexDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getSelectEnable() {
        return selectEnable;
    }

    public void setSelectEnable(String selectEnable) {
        this.selectEnable = selectEnable;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getExeScheduleId() {
        return exeScheduleId;
    }

    public void setExeScheduleId(String exeScheduleId) {
        this.exeScheduleId = exeScheduleId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public String getIsLocation() {
        return isLocation;
    }

    public void setIsLocation(String isLocation) {
        this.isLocation = isLocation;
    }

    public String getExtension1() {
        return extension1;
    }

    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public String getExtension2() {
        return extension2;
    }

    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }

    public Long getTemplateDetailId() {
        return templateDetailId;
    }

    public void setTemplateDetailId(Long templateDetailId) {
        this.templateDetailId = templateDetailId;
    }

    /**
     * Cached result of the last load, valid only while templateDetail__resolvedKey equals
     * templateDetailId.
     */
    private transient TemplateDetail templateDetail;
    /**
     * The templateDetailId value that the cached templateDetail was loaded for; null means nothing
     * has been loaded.
     */
    private transient Long templateDetail__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public TemplateDetail getTemplateDetail() {
        Long __key = this.templateDetailId;
        // Loads when nothing is cached or the id has moved on: if the cache holds 5 and the id is
        // now 7, then 7 is loaded. A null templateDetailId keeps this test true, so each call
        // loads again.
        if (templateDetail__resolvedKey == null || !templateDetail__resolvedKey.equals(__key)) {
            // Checked only when a load is needed, so a cached match is still returned after the
            // session is gone.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TemplateDetail templateDetailNew = daoSession.getTemplateDetailDao().load(__key);
            // The loaded object and its key are written together under the entity's lock; the load
            // itself runs before this, outside the lock.
            synchronized (this) {
                templateDetail = templateDetailNew;
                templateDetail__resolvedKey = __key;
            }
        }
        return templateDetail;
    }
}
