package com.talnodex.im.group.entity;

/**
 * The server's answer to a group image upload: where the new image is.
 */
public class GroupImageResult {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
