/*
 * Holds a remembered scroll state for one folder: its path, a float offset and an int list
 * position. Equality and hash use only the path, so in a collection there is one entry per folder,
 * found or replaced regardless of offset and position.
 */
package com.talnodex.filechooser.model;

/**
 * Des：记录当前打开文件夹时滚动的位置
 */

public class ScrollPosition {
    private String path;
    private float Offset;
    private int position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getOffset() {
        return Offset;
    }

    public void setOffset(float offset) {
        Offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScrollPosition that = (ScrollPosition) o;

        // Two entries with null paths count as equal, matching the 0 hash below.
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    public ScrollPosition(String path, float offset, int position) {
        this.path = path;
        Offset = offset;
        this.position = position;
    }
}
