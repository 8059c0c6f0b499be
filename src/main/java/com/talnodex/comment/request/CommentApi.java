/*
 * Describes one comment target: its list, submit and delete URLs, the request parameters for each,
 * and the type and value that key its local comments and drafts.
 */
package com.talnodex.comment.request;

import com.talnodex.db.entity.CommentEntity;
import com.loopj.android.http.RequestParams;

public interface CommentApi {
    String getListUrl();

    String getSubmitUrl();

    String getDeleteUrl();

    int getTargetType();

    String getTargetValue();

    RequestParams buildListParams(int pageSize, long time);

    RequestParams buildSubmitParams(CommentEntity entity);

    RequestParams buildDeleteParams(CommentEntity entity);
}
