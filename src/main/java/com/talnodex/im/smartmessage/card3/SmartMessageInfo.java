/*
 * Mutable holder for one smart message's fields, with a getter and a setter for each field. It
 * holds no validation and only one derived value, isDetailReaded. No constructor assigns anything,
 * so unset int and long fields read as 0 and unset references as null.
 */
package com.talnodex.im.smartmessage.card3;

import java.util.Map;

public class SmartMessageInfo {
    private String uid;
    private String code;
    private String msgtype;
    private int type;
    private String action;
    /**
     * Raw Map with no declared key or value types, so callers must cast what they read. setExt
     * stores the given reference, so later changes to that map show through getExt.
     */
    private Map ext;
    /**
     * sec and work are strings, not booleans, so null, empty and any other text can all be stored
     * and none is rejected.
     */
    private String sec;
    private String work;
    private String detailId;
    /**
     * createon and custom are plain longs; nothing here limits their range.
     */
    private long createon;
    private String senderHeadUrl;
    private long custom;
    /**
     * The read, visibility and validity flags are plain ints with no range check.
     */
    private int isRead;
    private int isDetailRead;
    private int isVisiable;
    private int isValidate;
    /**
     * operateAction and revoke are free strings, not checked against any set of values.
     */
    private String operateAction;
    private String revoke;

    public Map getExt() {
        return ext;
    }

    public void setExt(Map ext) {
        this.ext = ext;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        this.createon = createon;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSenderHeadUrl() {
        return senderHeadUrl;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setSenderHeadUrl(String senderHeadUrl) {
        this.senderHeadUrl = senderHeadUrl;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsDetailRead() {
        return isDetailRead;
    }


    /**
     * True only for exactly 1; 0, 2 or any other value counts as not read, including the 0 of a
     * fresh instance.
     */
    public boolean isDetailReaded() {
        return isDetailRead == 1;
    }

    public void setIsDetailRead(int isDetailRead) {
        this.isDetailRead = isDetailRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsVisiable() {
        return isVisiable;
    }

    public void setIsVisiable(int isVisiable) {
        this.isVisiable = isVisiable;
    }

    public int getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(int isValidate) {
        this.isValidate = isValidate;
    }

    public long getCustom() {
        return custom;
    }

    public void setCustom(long custom) {
        this.custom = custom;
    }

    public String getOperateAction() {
        return operateAction;
    }

    public void setOperateAction(String operateAction) {
        this.operateAction = operateAction;
    }

    public String getRevoke() {
        return revoke;
    }

    public void setRevoke(String revoke) {
        this.revoke = revoke;
    }
}
