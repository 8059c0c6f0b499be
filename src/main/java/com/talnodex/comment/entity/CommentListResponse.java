package com.talnodex.comment.entity;

import com.talnodex.db.entity.CommentEntity;

import java.util.List;

/**
 * One page of comments from the server, with the total count of comments on the target.
 */
public class CommentListResponse {

    private int total;

    private List<CommentEntity> detail;

    public int getTotal() {
        return total;
    }

    public List<CommentEntity> getDetail() {
        return detail;
    }
}
