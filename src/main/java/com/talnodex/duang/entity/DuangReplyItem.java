package com.talnodex.duang.entity;

/**
 * One reply to a Duang as the reply list request returns it: the replier's uid, the time in
 * milliseconds as text, and the text of the reply.
 */
public class DuangReplyItem {

    private String uid;

    private String createon;

    private String content;

    public String getUid() {
        return uid;
    }

    public String getCreateon() {
        return createon;
    }

    public String getContent() {
        return content;
    }
}
