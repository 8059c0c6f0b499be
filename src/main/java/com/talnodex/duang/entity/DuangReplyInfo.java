/*
 * Extends the sign-in state fields of DuangStateInfo with a list of reply items, so one parsed
 * response carries both the counts and the replies.
 */
package com.talnodex.duang.entity;

import java.util.List;

/**
 * 描述 ：大旺的回复内容的实体<br/>
 */
public class DuangReplyInfo extends DuangStateInfo {

    /**
     * 回复的内容
     */
    private List<DuangReplyItem> replyArr;

    public List<DuangReplyItem> getReplyArr() {
        return replyArr;
    }

    public void setReplyArr(List<DuangReplyItem> replyArr) {
        this.replyArr = replyArr;
    }
}
