package com.talnodex.plugin.bridge;

/**
 * Description : 连续选择图片: source "camera", "gallery" or both, how many, and isMark 1 to watermark.
 *
 */
public class PhotoSelectParams {
    public int isMark;
    public int size;
    public String customerName;
    private String[] source;

    public boolean isSourceFromCamera() {
        return hasSource("camera");
    }

    public boolean isSourceFromGallery() {
        return hasSource("gallery");
    }

    private boolean hasSource(String name) {
        if (source != null) {
            for (String s : source) {
                if (name.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
