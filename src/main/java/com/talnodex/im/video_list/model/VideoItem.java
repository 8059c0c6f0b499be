/*
 * Plain holder of one video's fields, filled through setters; only the path, thumbnail, duration
 * and size have getters, so id and title are written but not read back here.
 */
package com.talnodex.im.video_list.model;

/**
 * A video of the device's media store, as listed for sending in a chat.
 */
public class VideoItem {

    private int id;
    private String title;
    private String filePath;
    private String thumbnailPath;
    private int duration;
    /**
     * Held as an int, so at most Integer.MAX_VALUE bytes, about 2 GiB.
     */
    private int size;

    public void setID(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /** In milliseconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** In bytes. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
