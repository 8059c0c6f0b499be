package com.talnodex.im.send.data.entity;

import java.util.List;

/**
 * A forwarded chat record: its title and the messages it holds.
 */
public class MergeBean {

    private String title;
    private List<MessageInfo> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MessageInfo> getContent() {
        return content;
    }

    public void setContent(List<MessageInfo> content) {
        this.content = content;
    }
}
