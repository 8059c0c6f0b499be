/*
 * Maps each notice state to the string stored in the noticeState column; RECEIVED's value is the
 * one the unread queries match.
 */
package com.talnodex.userdefined.notice;

/**
 * 公告状态枚举
 */
public enum NoticeState {

    RECEIVED("20"), // 接收状态
    READED("30"); // 已读状态

    private String value;

    private NoticeState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
