/*
 * Holds the counts and states of one item as parsed from server JSON, all kept as strings, and
 * applies them to a stored Duang through upgradeDuang. DuangDetailByPushTask and DuangDetailTask
 * both parse such an object and call upgradeDuang before saving the Duang; DuangReplyInfo adds
 * reply items on top of it.
 */
package com.talnodex.duang.entity;

import com.talnodex.db.entity.Duang;

/**
 * 描述 ：大旺状态信息的实体（签收情况）<br/>
 */
public class DuangStateInfo {

    /**
     * 签收人数
     */
    private String entCount;

    /**
     * 当前登录用户是否签收大旺
     */
    private String isMyNoEnt;

    /**
     * 回复总数
     */
    private String reveiveCount;

    /**
     * 发送人的签收情况
     */
    private String sendState;

    /**
     * 大旺的状态
     */
    private String state;

    /**
     * 大旺更改的时间（用于数据刷新）
     */
    private String updateon;

    /**
     * 签收时间
     */
    private String nowEntTime;

    public void upgradeDuang(Duang duang) {
        // Only non-null fields overwrite the Duang, so a payload carrying just some keys leaves
        // the other stored values as they were, while an empty string still overwrites. nowEntTime
        // is never copied; the push task reads it separately for the sign-in record. Nothing is
        // saved here, so the caller must persist the Duang.
        if (updateon != null) {
            duang.setUpdateon(updateon);
        }
        if (entCount != null) {
            duang.setEntCount(entCount);
        }
        if (isMyNoEnt != null) {
            duang.setIsMyNoEnt(isMyNoEnt);
        }
        if (reveiveCount != null) {
            duang.setReveiveCount(reveiveCount);
        }
        if (sendState != null) {
            duang.setSendState(sendState);
        }
        if (state != null) {
            duang.setState(state);
        }
    }

    public String getEntCount() {
        return entCount;
    }

    public void setEntCount(String entCount) {
        this.entCount = entCount;
    }

    public String getIsMyNoEnt() {
        return isMyNoEnt;
    }

    public void setIsMyNoEnt(String isMyNoEnt) {
        this.isMyNoEnt = isMyNoEnt;
    }

    public String getReveiveCount() {
        return reveiveCount;
    }

    public void setReveiveCount(String reveiveCount) {
        this.reveiveCount = reveiveCount;
    }

    public String getSendState() {
        return sendState;
    }

    public void setSendState(String sendState) {
        this.sendState = sendState;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUpdateon() {
        return updateon;
    }

    public void setUpdateon(String updateon) {
        this.updateon = updateon;
    }

    public String getNowEntTime() {
        return nowEntTime;
    }

    public void setNowEntTime(String nowEntTime) {
        this.nowEntTime = nowEntTime;
    }
}
