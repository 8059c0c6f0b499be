package com.talnodex.picselect;

import android.text.TextUtils;

/**
 * A picture of the device's gallery. Two items are equal when their paths are.
 */
public class ImageItem {

    public String path;
    public String name;
    /** When it was added, in seconds since 1970. */
    public long date;

    public ImageItem(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && TextUtils.equals(path, ((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
