/*
 * Comment endpoints and request parameters for a target identified by a code string, using the
 * daily comment URLs. Every request starts from createBaseParams, which puts the code. List and
 * delete add their own fields, and submit builds a multipart form with reply fields, uploaded
 * photos and text. getTargetType and getTargetValue give the pair that the repository uses to key
 * local comments and drafts.
 */
package com.talnodex.comment.request;

import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeCommentApi implements CommentApi {
    /**
     * Sent as code on every request and returned as the target value.
     */
    private String targetCode;

    public CodeCommentApi(String parentCode) {
        targetCode = parentCode;
    }

    @Override
    public String getListUrl() {
        return ApiUrls.getDailyCommentUrl();
    }

    @Override
    public String getSubmitUrl() {
        return ApiUrls.getAddDailyCommentUrl();
    }

    @Override
    public String getDeleteUrl() {
        return ApiUrls.getDeleteDailyCommentUrl();
    }

    @Override
    public RequestParams buildListParams(int pageSize, long time) {
        RequestBuilder params = createBaseParams().put("pageSize", Integer.valueOf(pageSize));
        // A time of 0 means no paging point and is left out. For example, (10, 0) sends only code
        // and pageSize=10, while (10, 1500) also sends time=1500.
        if (time != 0) {
            params.put("time", Long.valueOf(time));
        }
        return params.buildParams();
    }

    @Override
    public RequestParams buildSubmitParams(CommentEntity comment) {
        final JSONArray photoUrlsJArray = new JSONArray();
        String photoUrls = comment.getPhotoUrl();
        List<String> addedFileArray = new ArrayList<>();
        // photoUrl holds semicolon-separated paths, so a.jpg;b.jpg gives two files. A null or
        // empty value leaves the list empty and uploads nothing.
        if (!TextUtils.isEmpty(photoUrls)) {
            String[] photoUrlsArray = photoUrls.split(";");
            addedFileArray = Arrays.asList(photoUrlsArray);
        }
        RequestParams params = createBaseParams()
                .putIfNotNull("replyCode", comment.getReplyCode())
                .putIfNotNull("replyCommentId", comment.getReplyCommentId())
                .setFileListener(new RequestBuilder.OnFileAddedListener() {
                    @Override
                    public void onNew(int index, String fileUrl, String newUrl, RequestBuilder requestBuilder) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("fileName", newUrl);
                            jsonObject.put("fileDesc", newUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        photoUrlsJArray.put(jsonObject);
                    }
                })
                .addFiles(addedFileArray, true)
                .putIfNotNull("photoUrls", photoUrlsJArray)
                .put("content", comment.getDescribe())
                .buildParams();

        params.setForceMultipartEntityContentType(true);
        return params;
    }

    @Override
    public RequestParams buildDeleteParams(CommentEntity comment) {
        return createBaseParams()
                .putIfNotNull("commentId",comment.getCommentId())
                .buildParams();
    }

    @Override
    public String getTargetValue() {
        return targetCode;
    }

    @Override
    public int getTargetType() {
        // Type 1. Together with the code, it keys this target's drafts and stored comments.
        return 1;
    }

    private RequestBuilder createBaseParams() {
        RequestBuilder params = RequestBuilder.create();
        // Every request built here carries the target code under the key code.
        params.put("code", targetCode);
        return params;
    }
}
