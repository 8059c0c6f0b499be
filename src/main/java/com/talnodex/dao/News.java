/*
 * Four strings with getters only; nothing in the class sets them, so a new News returns null from
 * each.
 */
package com.talnodex.dao;

/**
 * A news article shown near a customer.
 */
public class News {

    private String title;
    private String content;
    private String time;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getLink() {
        return link;
    }
}
