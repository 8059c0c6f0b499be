/*
 * Holds one emoji's data as plain fields. The four-argument constructor sets uid, name, path and
 * language. File name, priority and resource type come only from setters and stay null or 0 until
 * they are set.
 */
package com.talnodex.im.emoji.model;

/**
 * One emoji of a package: its display name per language, its image file and its place in the
 * package (priority).
 */
public class EmojiImage {

    private String uid;
    private String name;
    /**
     * This field has no setter. It is set only by the four-argument constructor, and both getPath
     * and getUrl return it.
     */
    private String path;
    /**
     * Like path, this can only be set through the four-argument constructor.
     */
    private String language;
    private String fileName;
    private int priority;
    private int resourceType;

    /**
     * Leaves every field null or 0. Path and language cannot be filled in afterwards.
     */
    public EmojiImage() {
    }

    public EmojiImage(String uid, String name, String path, String language) {
        this.uid = uid;
        this.name = name;
        this.path = path;
        this.language = language;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Downloaded emojis are loaded from their unpacked file.
     */
    public String getUrl() {
        return path;
    }

    public String getLanguage() {
        return language;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
