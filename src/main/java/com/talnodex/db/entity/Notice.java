/*
 * Mutable holder for one notice: its id, creator, title, content, creation time, several flags,
 * and lists of images, attachments and receivers. Every accessor passes values straight through
 * with no checks and no copying.
 */
package com.talnodex.db.entity;

import java.util.List;

/**
 * Entity mapped to table "NOTICE".
 */
public class Notice {

    private String noticeId;
    private Integer inCust;
    private String createby;
    /**
     * A raw List with no element type, so nothing here fixes what images, attachments or
     * receiverInfo hold; callers cast each element, and a wrong cast fails with ClassCastException
     * only where the element is used.
     */
    private List images;
    private Long createon;
    private List attachments;
    /**
     * A boxed Boolean, so it can be null as well as true or false; if (getIsSent()) throws
     * NullPointerException when the flag was never set.
     */
    private Boolean isSent;
    private String msgStatus;
    private String title;
    private String content;
    /**
     * An Integer, not a Boolean, and this class does not say which values mark a rich notice.
     */
    private Integer isRich;
    private String actionType;
    private List receiverInfo;

    public Notice() {
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public Integer getInCust() {
        return inCust;
    }

    public void setInCust(Integer inCust) {
        this.inCust = inCust;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public List getImages() {
        return images;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getImages; setAttachments and setReceiverInfo behave the same way.
     */
    public void setImages(List images) {
        this.images = images;
    }

    public Long getCreateon() {
        return createon;
    }

    public void setCreateon(Long createon) {
        this.createon = createon;
    }

    public List getAttachments() {
        return attachments;
    }

    public void setAttachments(List attachments) {
        this.attachments = attachments;
    }

    public Boolean getIsSent() {
        return isSent;
    }

    public void setIsSent(Boolean isSent) {
        this.isSent = isSent;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIsRich() {
        return isRich;
    }

    public void setIsRich(Integer isRich) {
        this.isRich = isRich;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public List getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(List receiverInfo) {
        this.receiverInfo = receiverInfo;
    }
}
