/*
 * Plain mutable holder for one emoji entry with a boxed Long id, a uid, a name, a path and
 * fileName, an int priority and a language, all passed through unchanged.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "EMOJI_ENTITY".
 */
public class EmojiEntity {

    private Long id;
    private String uid;
    private String name;
    private String path;
    private String fileName;
    /**
     * Primitive int, so priority is 0 until set; EmojiVersion keeps its priority as a String, so
     * the two cannot be compared without parsing.
     */
    private int priority;
    private String language;

    public EmojiEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public void setPath(String path) {
        this.path = path;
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
