/*
 * Builds the endpoints and parameters for listing and posting comments on one schedule visit,
 * which is identified by schedule id, start time, end time and visit type. Every request starts
 * from baseParams, which puts those four values. Listing adds a page size and an optional time
 * value. Submitting adds the reply fields, the content and the photo files as a multipart request.
 * getTargetValue joins the identifying values into one key.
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

public class CommentRequest implements CommentApi
{

    private final String scheduleId;
    private final long   startTime;
    private final long   endTime;
    private final int    visitType;

    public CommentRequest(String scheduleId, long startTime, long endTime,int visitType)
    {
        this.scheduleId = scheduleId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.visitType = visitType;
    }

    @Override
    public String getListUrl()
    {
        return ApiUrls.getScheduleCommentUrl();
    }

    @Override
    public String getSubmitUrl()
    {
        return ApiUrls.getAddSchCommentUrl();
    }

    @Override
    public String getDeleteUrl()
    {
        return null;
    }

    @Override
    public RequestParams buildListParams(int size, long time)
    {
        // Example: size 20 and time 0 send the four base keys plus pageSize 20 with no time key;
        // any nonzero time is added under time.
        RequestBuilder builder = baseParams().put("pageSize", size);

        if(time != 0)
        {
            builder.put("time", time);
        }
        return builder.buildParams();
    }

    @Override
    public RequestParams buildSubmitParams(CommentEntity comment)
    {
        // Filled by the file listener below and put into the params only after addFiles, so it
        // holds whatever entries the listener added by then; a null or empty photoUrl adds no
        // files.
        final JSONArray photoUrlsArray = new JSONArray();
        List<String> photoUrls = new ArrayList<>();
        String photoUrl = comment.getPhotoUrl();
        if(!TextUtils.isEmpty(photoUrl))
        {
            // photoUrl is semicolon-separated, so "a.jpg;b.jpg" gives two paths.
            photoUrls = Arrays.asList(photoUrl.split(";"));
        }
        RequestBuilder builder = baseParams();

        RequestParams params = builder.putIfNotNull("replyCode", comment.getReplyCode())
                .putIfNotNull("replyCommentId",comment.getReplyCommentId())
                .setFileListener(new RequestBuilder.OnFileAddedListener()
                {
                    @Override
                    public void onNew(int index, String fullPath, String path,RequestBuilder builder)
                    {
                        // Each reported file is described by its path, used as both fileName and
                        // fileDesc.
                        JSONObject object = new JSONObject();
                        try
                        {
                            object.put("fileName", path);
                            object.put("fileDesc", path);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        photoUrlsArray.put(object);
                    }
                })
                .addFiles(photoUrls, true)
                .putIfNotNull("photoUrls",photoUrlsArray)
                .put("content", comment.getDescribe())
                .buildParams();
        // Forces a multipart body even when no files were added.
        params.setForceMultipartEntityContentType(true);
        return params;
    }

    @Override
    public RequestParams buildDeleteParams(CommentEntity comment)
    {
        return null;
    }

    @Override
    public String getTargetValue()
    {
        // Example: schedule "s1", start 1000 and end 2000 give "s1_1000_2000"; visitType is not
        // part of the key.
        return scheduleId + "_" + startTime + "_" +endTime;
    }

    @Override
    public int getTargetType()
    {
        return 0;
    }


    private RequestBuilder baseParams()
    {
        RequestBuilder builder =  RequestBuilder.create();
        builder.put("scheduleId", scheduleId)
                .put("startTime",startTime)
                .put("endTime", endTime)
                .put("visitType", visitType);
        return builder;
    }
}
