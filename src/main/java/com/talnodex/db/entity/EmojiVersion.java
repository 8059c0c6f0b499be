/*
 * Plain mutable holder whose fields uid, version, name, imageUrl, fileUrl, priority and state are
 * all strings, with no parsing or validation.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "EMOJI_VERSION".
 */
public class EmojiVersion {

    private String uid;
    /**
     * A String, so ordering versions needs parsing: comparing the raw text puts "10" before "9".
     */
    private String version;
    private String name;
    private String imageUrl;
    private String fileUrl;
    /**
     * A String here, not an int as in EmojiEntity.
     */
    private String priority;
    private String state;

    public EmojiVersion() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
