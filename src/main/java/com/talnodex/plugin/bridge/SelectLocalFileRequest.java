/*
 * Reads a local-image choice: the source list is tested for "camera" and "gallery" through
 * hasSource, while isMark and customerName are public fields read directly.
 */
package com.talnodex.plugin.bridge;

/**
 * Description : 选择本地图片: source "camera", "gallery" or both; isMark 1 adds a watermark.
 *
 */
public class SelectLocalFileRequest {
    public int isMark;
    public String customerName;
    private String[] source;

    public boolean isSourceFromCamera() {
        return hasSource("camera");
    }

    public boolean isSourceFromGallery() {
        return hasSource("gallery");
    }

    /**
     * The match is exact and case-sensitive; a null array makes both checks false, and
     * ["camera","gallery"] makes both true.
     */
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
