package com.talnodex.ent_plugin.detail.model;

/**
 * A row of a plugin detail section; type says how the row is shown.
 */
public class ContentItem {

    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
