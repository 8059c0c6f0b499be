package com.talnodex.advert.model;

/**
 * A notice of the service: its list entry (title, content, creation time) and its home page
 * banner (image, title, sketch). opDiv lists where it is shown; "1" is the home page banner.
 */
public class Advert {

    private long id;
    private String title;
    private String content;
    private long createdOn;
    private String banImg;
    private String banTitle;
    private String banSketch;
    private String opDiv;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public String getBanImg() {
        return banImg;
    }

    public String getBanTitle() {
        return banTitle;
    }

    public String getBanSketch() {
        return banSketch;
    }

    public String getOpDiv() {
        return opDiv;
    }

    public void setOpDiv(String opDiv) {
        this.opDiv = opDiv;
    }
}
