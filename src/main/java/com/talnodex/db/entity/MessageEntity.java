/*
 * Plain data holder for one message event, made only of fields with a getter and a setter each. It
 * contains no logic, validation or serialization code, so any meaning given to the flag values
 * lives entirely in the code that fills and reads these objects.
 */
package com.talnodex.db.entity;

/**
 * Has only the implicit no-argument constructor, so instances are created empty and filled through
 * the setters.
 */
public class MessageEntity {
    private String code;     //	消息id	数字	是
    private String action;
    private Long createon;   //	消息事件发生时间	数字	是
    private String msgtype;  //    消息类型（通知、更新、待办、提醒……）	字符串
    /**
     * The Integer type and the String msgtype are separate fields; nothing in this class keeps
     * them in step.
     */
    private Integer type;
    private String content;  //	事件内容	字符串	是
    private String ext;  //跳转时需要用到的参数	未定	否
    private String uid;    //	员工id	字符串	是
    private String detailId; //	详情id	字符串
    /**
     * The read and handled flags are boxed Integers, so an unset value is null, and unboxing it
     * into an int throws NullPointerException.
     */
    private Integer isRead;  //    是否已读	数字	是：1 否：0
    private Integer isDetailRead;    //    是否已处理	数字	是：1 否：0
    /**
     * Also a boxed Integer; this class attaches no meaning to its values.
     */
    private Integer isValidate; //是否是有效的提醒
    private Integer isVisiable;
    private String sec;
    private String work;
    private String customerCode;
    private String operateAction;
    private String operateRecord;
    /**
     * Stored as a String like the other text fields; no code here parses or checks it.
     */
    private String revoke;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getCreateon() {
        return createon;
    }

    public void setCreateon(Long createon) {
        this.createon = createon;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Integer getIsDetailRead() {
        return isDetailRead;
    }

    public void setIsDetailRead(Integer isDetailRead) {
        this.isDetailRead = isDetailRead;
    }

    public Integer getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(Integer isValidate) {
        this.isValidate = isValidate;
    }

    public Integer getIsVisiable() {
        return isVisiable;
    }

    public void setIsVisiable(Integer isVisiable) {
        this.isVisiable = isVisiable;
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

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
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

    public String getOperateRecord() {
        return operateRecord;
    }

    public void setOperateRecord(String operateRecord) {
        this.operateRecord = operateRecord;
    }
}
