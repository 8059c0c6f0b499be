/*
 * Loads, caches, submits and deletes comments for one target described by a CommentApi, and keeps
 * that target's draft. List requests go through the shared async HTTP client and land in the inner
 * handlers, which replace cachedComments with the fetched page sorted by time. loadMoreComments
 * pages from the oldest time in that cache. refreshComments first reports comments from the local
 * database and then the server page, which is written back to that database. Submitting hands the
 * comment to the session CommentCallback on a background task before posting it, and deletion is a
 * Maybe that runs a blocking request when subscribed.
 */
package com.talnodex.comment.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.comment.CommentCallback;
import com.talnodex.comment.entity.CommentListResponse;
import com.talnodex.db.entity.CommentDraft;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.repository.CommentDraftRepository;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommentRepositoryImpl implements CommentRepository {
    /**
     * Latest page from the server, sorted oldest first. It is null until a list request succeeds,
     * and each later page replaces it rather than extending it.
     */
    private List<CommentEntity> cachedComments;

    /**
     * Orders by getTime ascending, so index 0 is the oldest comment.
     */
    private Comparator<CommentEntity> timeComparator = new Comparator<CommentEntity>() {
        @Override
        public int compare(CommentEntity t1, CommentEntity t2) {
            return Long.compare(t1.getTime(), t2.getTime());
        }
    };

    private final CommentApi commentApi;
    private final AsyncHttpClient httpClient;
    private final com.talnodex.db.repository.CommentRepository localDao;
    private final CommentDraftRepository draftRepository;
    /**
     * Told about each comment before it is posted; may be null.
     */
    private CommentCallback sessionListener;

    public CommentRepositoryImpl(CommentApi commentRequest, CommentCallback callback) {
        this.commentApi = commentRequest;
        this.httpClient = SOSApplication.getInstance().getHttpClient();
        this.localDao = new com.talnodex.db.repository.CommentRepository();
        this.draftRepository = new CommentDraftRepository();
        this.sessionListener = callback;
    }

    @Override
    public void refreshComments(CommentPageCallback callback) {
        if (commentApi == null) {
            callback.onError();
            return;
        }

        List<CommentEntity> localList = getLocalComments();
        callback.onLocalLoaded(localList.size(), localList);
        // Page size 10; refresh always asks for the newest page with time 0, which the api classes
        // leave out of the params.
        httpClient.post(commentApi.getListUrl(), commentApi.buildListParams(10, 0), new FetchPageHandler(callback));
    }

    @Override
    public void loadMoreComments(CommentListCallback callback) {
        if (commentApi != null) {
            httpClient.post(commentApi.getListUrl(), commentApi.buildListParams(10, getLastTime()), new FetchListHandler(callback));
        } else {
            callback.onError();
        }
    }

    @Override
    public void submitComment(final CommentEntity entity, final DataCallback<String> callback) {
        if (commentApi != null) {
            // onComment runs off the main thread, and the POST is only queued in onPostExecute,
            // after it returns.
            new BaseAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if (sessionListener != null) {
                        sessionListener.onComment(entity);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    httpClient.post(commentApi.getSubmitUrl(), commentApi.buildSubmitParams(entity), new SubmitHandler(callback));
                }
            }.execute();
        } else {
            // Fails at once with code -1 and a fixed message when there is no api.
            callback.onFailure(-1, "提交失败");
        }
    }

    @Override
    public void cancelRequests(Context context) {
        httpClient.cancelRequests(context, true);
    }

    @Override
    public void queryLocalComment(LocalCommentCallback commentCallback) {
        if (commentApi == null) {
            commentCallback.onUnavailable();
            return;
        }
        CommentDraft content = draftRepository.findLatestDraft(commentApi.getTargetType(), commentApi.getTargetValue());
        if (content != null) {
            commentCallback.onLoaded(content);
        } else {
            commentCallback.onEmpty();
        }
    }

    @Override
    public void saveDraft(CommentDraft commentDraft) {
        if (commentDraft != null && commentApi != null) {
            commentDraft.setParentId(commentApi.getTargetValue());
            commentDraft.setType(commentApi.getTargetType());
        }
        draftRepository.saveDraft(commentDraft);
    }

    @Override
    public void clearLocalComments() {
        if (commentApi != null) {
            draftRepository.deleteDraft(Integer.valueOf(commentApi.getTargetType()), commentApi.getTargetValue());
        }
    }

    /**
     * Returns the time of cachedComments[0], the oldest entry after sorting, or 0 when nothing is
     * cached.
     */
    private long getLastTime() {
        long time = 0;
        if (cachedComments != null && cachedComments.size() > 0) {
            time = cachedComments.get(0).getTime();
        }
        return time;
    }

    private List<CommentEntity> getLocalComments() {
        return localDao.queryComments(commentApi.getTargetType(), commentApi.getTargetValue());
    }

    private void saveLocalComments(List<CommentEntity> list) {
        localDao.replaceComments(commentApi.getTargetType(), commentApi.getTargetValue(), list);
    }

    @Override
    public Maybe<JsonElement> deleteComment(final CommentEntity entity) {
        return Maybe.create((MaybeOnSubscribe<JsonElement>) emitter -> {
            if (commentApi == null) {
                emitter.onError(new IllegalStateException("删除失败"));
            } else {
                HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                        .request(commentApi.getDeleteUrl(),
                                commentApi.buildDeleteParams(entity),
                                JsonElement.class);
                if (result != null && result.data != null && result.data.isSuccess()) {
                    emitter.onSuccess(new JsonParser().parse(result.message));
                } else {
                    String desc = result != null && result.data != null ? result.data.getDesc() : "删除失败";
                    emitter.onError(new IllegalStateException(desc));
                }
            }
        });
    }

    /**
     * Handles the refresh page. It writes the page to the local table first, ignoring any storage
     * error so the screen still gets the list, then caches it, sorts it and reports it with the
     * total.
     */
    private class FetchPageHandler extends ApiResponseHandler<CommentListResponse> {
        private CommentPageCallback callback;

        FetchPageHandler(CommentPageCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onSuccess(ApiResponse<CommentListResponse> response, String rawJson) {
            handleResponse((ApiResponse) response, rawJson);
        }

        protected void handleResponse(ApiResponse<CommentListResponse> result, String rawJson) {
            CommentListResponse resultData = result.getConvertedData();
            if (result.isSuccess() && resultData != null) {
                try {
                    saveLocalComments(resultData.getDetail());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cachedComments = resultData.getDetail();
                Collections.sort(cachedComments, timeComparator);
                if (callback != null) {
                    callback.onRemoteLoaded(resultData.getTotal(), cachedComments);
                }
            } else {
                if (callback != null) {
                    callback.onError();
                }
            }
        }

        @Override
        protected void onFailure(int apiCode, boolean blocked, String errMsg) {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Handles load-more pages. The page replaces cachedComments, so the next getLastTime uses this
     * page's oldest time, and nothing is written to the local table.
     */
    private class FetchListHandler extends ApiResponseHandler<CommentListResponse> {
        private CommentListCallback callback;

        private FetchListHandler(CommentListCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onSuccess(ApiResponse<CommentListResponse> response, String rawJson) {
            handleResponse((ApiResponse) response, rawJson);
        }

        protected void handleResponse(ApiResponse<CommentListResponse> response, String rawJson) {
            CommentListResponse resultData = response.getConvertedData();
            if (response.isSuccess() && resultData != null) {
                cachedComments = resultData.getDetail();
                Collections.sort(cachedComments, timeComparator);
                if (callback != null) {
                    callback.onLoaded(cachedComments);
                }
            } else {
                if (callback != null) {
                    callback.onError();
                }
            }
        }

        @Override
        protected void onFailure(int apiCode, boolean blocked, String errMsg) {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * On a successful submit, reads commentId from the JSON data and passes it on as a string.
     */
    private class SubmitHandler extends ApiResponseHandler<String> {
        private DataCallback<String> callback;

        SubmitHandler(DataCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        protected void onSuccess(ApiResponse<String> response, String rawJson) {
            handleResponse((ApiResponse) response, rawJson);
        }

        protected void handleResponse(ApiResponse<String> result, String rawJson) {
            if (result.isSuccess()) {
                if (callback != null) {
                    JsonObject jsonObject = (JsonObject) result.getJsonData();
                    callback.onSuccess(jsonObject.get("commentId").getAsString());
                }
            } else {
                // A response marked unsuccessful gives code -1 and a fixed message, while a
                // transport failure passes on its own code and message.
                if (callback != null) {
                    callback.onFailure(-1,"提交失败");
                }
            }
        }

        @Override
        protected void onFailure(int apiCode, boolean blocked, String errMsg) {
            if (callback != null) {
                callback.onFailure(apiCode, errMsg);
            }
        }
    }
}
