package com.talnodex.comment;

import com.talnodex.db.entity.CommentEntity;

/**
 * Hears each comment as it is submitted, before it is sent to the server.
 */
public interface CommentCallback {

    void onComment(CommentEntity comment);
}
