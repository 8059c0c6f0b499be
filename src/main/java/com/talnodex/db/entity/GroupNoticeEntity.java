/*
 * Plain mutable holder for a group notice row (code, groupId, uid, time, content and the two
 * status strings state and readState), with no logic beyond getters and setters.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "IMGROUP_NOTICE".
 */
public class GroupNoticeEntity {

    private String code;
    private String groupId;
    private String uid;
    /**
     * A String, so sorting notices by time is textual unless the caller parses it first.
     */
    private String time;
    private String content;
    private String state;
    /**
     * Kept apart from state; this class never derives one from the other or changes either by
     * itself.
     */
    private String readState;

    public GroupNoticeEntity() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }
}
