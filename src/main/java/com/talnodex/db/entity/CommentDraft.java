/*
 * Plain data holder for thirteen fields, each private, null until set and reached only through its
 * own getter and setter. No method checks, converts or derives anything, so callers decide which
 * values are valid and which may stay null.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "COMMENT_DRAFT".
 */
public class CommentDraft {

    private String commentId;
    private String empCode;
    private String name;
    private String describe;
    /**
     * A boxed Long, so an unset time is null rather than 0, and callers unboxing it must check for
     * null first.
     */
    private Long time;
    private String replyCommentId;
    private String replyCode;
    private String replyName;
    private String photoUrl;
    private String status;
    private String parentId;
    /**
     * A boxed Integer with the same null rule as time.
     */
    private Integer type;
    private String localUrl;

    /**
     * The no-argument constructor leaves every field null, so an object can be built empty and
     * then filled through the setters.
     */
    public CommentDraft() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getReplyCode() {
        return replyCode;
    }

    public void setReplyCode(String replyCode) {
        this.replyCode = replyCode;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
