/*
 * Immutable record of one test image: the pixel width and height that ImageListAdapter uses to
 * size the row's view, and the URL passed to the image loader.
 */
package com.talnodex.debugsetting.pages.img_list;

public class RemoteImage {
    private int width;
    private int height;
    private String url;

    public RemoteImage(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The string is labelled RemoteImg rather than the class name, so log searches should use
        // that prefix.
        return "RemoteImg{" +
                "width=" + width +
                ", height=" + height +
                ", url='" + url + '\'' +
                '}';
    }
}
