/*
 * Comment endpoints and request parameters for a target identified by an id string, using the
 * examine comment URLs and target type 3. Every request built here starts from createBaseParams,
 * which puts the id. Listing adds pageSize and an optional time. Submit builds a multipart form
 * with reply fields, uploaded photos and the comment text. getTargetType and getTargetValue give
 * the pair that the repository uses to key local comments and drafts.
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

public class DefaultCommentApi implements CommentApi {
    /**
     * Sent as id on requests and returned as the target value.
     */
    private String targetId;

    public DefaultCommentApi(String id) {
        targetId = id;
    }

    @Override
    public String getListUrl() {
        return ApiUrls.getExamineCommentUrl();
    }

    @Override
    public String getSubmitUrl() {
        return ApiUrls.getAddExamineCommentUrl();
    }

    @Override
    public String getDeleteUrl() {
        return null;
    }

    @Override
    public RequestParams buildListParams(int pageSize, long time) {
        RequestBuilder params = createBaseParams().put("pageSize", Integer.valueOf(pageSize));
        // A time of 0 is left out. For example, (10, 0) sends id and pageSize=10, and (10, 1500)
        // adds time=1500.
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
        // Semicolon-separated photo paths become the upload list, so x.jpg;y.jpg gives two
        // entries. A null or empty photoUrl uploads nothing.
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
        return null;
    }

    @Override
    public String getTargetValue() {
        return targetId;
    }

    @Override
    public int getTargetType() {
        // Type 3. Together with the id, it keys this target's drafts and stored comments.
        return 3;
    }

    private RequestBuilder createBaseParams() {
        RequestBuilder params = RequestBuilder.create();
        // Every request built here carries the target id under the key id.
        params.put("id", targetId);
        return params;
    }
}
