package com.talnodex.comment.entity;

import com.talnodex.userdefined.notice.payload.NoticeRequest;

/**
 * An image picked for a comment; the same image item a notice carries, under the comment's name.
 */
public class CommentImage extends NoticeRequest.ImageItem {

    public CommentImage(String name, String path, long fileSize) {
        super(name, path, fileSize);
    }
}
