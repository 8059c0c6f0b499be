/*
 * Holds one chat-file entry taken from a message. Callers fill it through the setters and read it
 * back through the getters. Equality and hashing use only the id, so two items with equal ids
 * match in a list lookup or collapse in a set, even when their other fields differ.
 */
package com.talnodex.im.chatfile.data.entity;

import com.hyphenate.chat.EMMessage;

/**
 * One entry of a chat's file list, made from a message: type 1 image, 2 file, 3 link, 4 video,
 * 0 unknown. Two items are the same entry when their message ids are equal.
 */
public class ChatFileItem {

    /**
     * This field has no getter. It is the only field used by equals and hashCode, so changing it
     * while the item is in a HashSet, or is a HashMap key, loses the entry.
     */
    private String id;
    private int type;
    private String name;
    private String imgUrl;
    private String thumbnailUrl;
    private String imgPath;
    private long timeStamp;
    private long section;
    private EMMessage message;

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getSection() {
        return section;
    }

    public void setSection(long section) {
        this.section = section;
    }

    public EMMessage getMessage() {
        return message;
    }

    public void setMessage(EMMessage message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatFileItem)) {
            return false;
        }
        String otherId = ((ChatFileItem) o).id;
        // Two items with no id set compare equal, because a null id matches only another null id.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals treating two null ids
        // as equal.
        return id == null ? 0 : id.hashCode();
    }
}
