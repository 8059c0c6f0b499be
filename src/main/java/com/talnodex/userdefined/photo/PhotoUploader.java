/*
 * Sends one photo message to the uplink endpoint. It loads the customer code, name and picture
 * details through PhotoDao, builds a JSON body of type "photograph" with one entry per picture,
 * attaches the picture files in the same order, and passes the whole request to UploadManager for
 * async sending. The queued-request callback is registered only when every picture has a category.
 */
package com.talnodex.userdefined.photo;

import android.annotation.SuppressLint;
import android.content.Context;

import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestParamsHelper;
import com.talnodex.upload.UploadManager;
import com.talnodex.util.DateUtils3;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 拍照上报
 */
public class PhotoUploader implements UploadManager.OnRequestQueuedListener {
    /**
     * JSON text of the last body built by uploadPhotos, sent as the uplinkStr parameter.
     */
    private String uplinkJson;
    private Context context;
    private PhotoDao photoDao;
    private long photoMessageId;
    /**
     * Tag chosen by the caller and passed on to recordPhoto in place of the one UploadManager
     * reports.
     */
    private String uploadTag;

    public PhotoUploader(Context context, long photoMessageId, String uploadTag) {
        this.context = context;
        this.photoMessageId = photoMessageId;
        this.uploadTag = uploadTag;
    }

    @SuppressLint("NewApi")
    public void uploadPhotos() {

        photoDao = new PhotoDao(this.context);
        JSONObject postBody = new JSONObject();
        JSONObject data = new JSONObject();
        ArrayList<Map<String, Object>> details = photoDao.queryPhotoDetails(photoMessageId);
        JSONArray fileArr = new JSONArray();
        // Sized to the detail rows, so index i in filePaths matches entry i in the files array.
        String[] filePaths = new String[details.size()];
        // Any picture with an empty category sets this to false, so the response handler is not
        // registered.
        boolean configCategory = true;
        try {
            postBody.put("type", "photograph");
            data.put("customer_code", photoDao.queryCustomerCode(photoMessageId));
            data.put("customer_name", photoDao.queryCustomerName(photoMessageId));
            data.put("renderTime", DateUtils3.formatNow("yyyy-MM-dd HH:mm:ss"));
            if (details != null && details.size() > 0) {
                for (int i = 0; i < details.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", details.get(i).get("picName").toString());
                    obj.put("category", details.get(i).get("category").toString());
                    if(details.get(i).get("category").toString().isEmpty()){
                        configCategory = false;
                    }
                    obj.put("categoryName", details.get(i).get("categoryName").toString());
                    obj.put("description", details.get(i).get("description").toString());
                    fileArr.put(obj);
                    filePaths[i] = details.get(i).get("picPath").toString();
                }
            }
            data.put("files", fileArr);
            postBody.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uplinkJson = postBody.toString();

        final RequestParams params = new RequestParams("uplinkStr", uplinkJson);

        // Attach the files
        RequestParamsHelper rpHelper = new RequestParamsHelper(params);
        // Files are attached to the same params that carry uplinkStr, so both go in one request.
        rpHelper.addFiles(filePaths);
        UploadManager uploadManager = new UploadManager(context);
        if(configCategory) {
            uploadManager.setResponseHandler(this);
        }
        uploadManager.uploadAsync(ApiUrls.getUplinkUrl(), "54", params);
    }

    private void recordPhoto(String tag, long photoMessageId, String result) {

    }

    @Override
    public void onRequestQueued(int eid, String tag, String response) {
        // The tag given to the constructor is passed on, not the tag received. The photo message
        // id given to the constructor is passed as the message id.
        recordPhoto(uploadTag, photoMessageId, response);
    }
}
