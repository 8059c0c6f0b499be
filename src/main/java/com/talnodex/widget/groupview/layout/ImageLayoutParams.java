package com.talnodex.widget.groupview.layout;

/**
 * Size and place of one image inside a group image, in pixels.
 */
public class ImageLayoutParams {
    public float width;
    public float height;
    public float x;
    public float y;

    public ImageLayoutParams(float width, float height, float x, float y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }
}
