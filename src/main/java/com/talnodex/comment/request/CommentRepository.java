/*
 * Contract for loading, paging, submitting and deleting a target's comments and for keeping its
 * draft. Results are delivered through the nested callbacks, while deletion returns an RxJava
 * Maybe instead.
 */
package com.talnodex.comment.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.db.entity.CommentDraft;
import com.talnodex.db.entity.CommentEntity;

import io.reactivex.Maybe;

import java.util.List;

public interface CommentRepository {
    void refreshComments(CommentPageCallback callback);

    void queryLocalComment( LocalCommentCallback commentCallback);

    void loadMoreComments( CommentListCallback callback);

    void submitComment(CommentEntity entity, DataCallback<String> callback);

    void cancelRequests(Context context);

    void saveDraft( CommentDraft draft);

    void clearLocalComments();

    Maybe<JsonElement> deleteComment(CommentEntity entity);

    /**
     * In CommentRepositoryImpl, onLocalLoaded comes first with stored data, then either
     * onRemoteLoaded or onError.
     */
    interface CommentPageCallback {
        void onLocalLoaded(int total, List<CommentEntity> list);

        void onRemoteLoaded(int total, List<CommentEntity> list);

        void onError();
    }

    /**
     * onLoaded carries a saved draft, onEmpty means there is none, and onUnavailable means no
     * target api is set.
     */
    interface LocalCommentCallback {
        void onLoaded(CommentDraft commentDraft);

        void onEmpty();

        void onUnavailable();
    }

    interface CommentListCallback {
        void onLoaded(List<CommentEntity> list);

        void onError();
    }
}
