/*
 * An AsyncHttpRequest that uploads each multipart file through the subclass's uploadPart before
 * the original POST is allowed to run. Progress is reported against the combined byte size of all
 * files. Files go in list order, and the first null result or non-200 status ends the request with
 * a failure and finish message. If the request targets the file-upload host, it answers locally
 * with the uploaded URLs instead of posting. Otherwise, it adds the upload results and a
 * subclass-built snapshot as form parts to the POST entity and lets the base class send it.
 */
package com.talnodex.lib.http.oss;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.lib.common.utils.ReflectUtils;
import com.talnodex.lib.http.AsyncHttpOssLibFactory;
import com.talnodex.lib.http.FileTypeUtils;
import com.talnodex.lib.http.oss.model.ApiResult;
import com.talnodex.lib.http.oss.model.MultipartPart;
import com.talnodex.lib.http.oss.model.UploadResult;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

public abstract class OssUploadRequest extends AsyncHttpRequest {
    protected final ResponseHandlerInterface listener;
    /**
     * Kept so run can read the URI and add parts to its entity.
     */
    private HttpUriRequest request;
    private List<MultipartPart> fileList;

    public OssUploadRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest construct, ResponseHandlerInterface listener, List<MultipartPart> fileList) {
        super(client, context, construct, listener);
        this.listener = listener;
        this.fileList = fileList;
        this.request = construct;
    }

    private void addFormPart(String key, String value, HttpEntity entity) {
        // addPart is called reflectively with two String parameters, so the entity's runtime class
        // must provide addPart(String, String).
        ReflectUtils.invokeMethod(entity, "addPart", new Class[]{String.class, String.class}, new Object[]{key, value});
    }

    private void addUploadInfo(List<UploadResult> results) {
        // Assumes the constructed request is an HttpPost; any other type throws ClassCastException
        // here.
        HttpPost postRequest = (HttpPost) request;
        HttpEntity entity = postRequest.getEntity();
        String info = new Gson().toJson(results);
        addFormPart("UPLOAD_FILE_URLS", info, entity);

        String snapshot = buildSnapshot();
        addFormPart("SNAPSHOT", snapshot, entity);
    }

    protected abstract String buildSnapshot();

    @Override
    public void run() {
        List<UploadResult> uploadResults = new ArrayList<>();

        long totalSizes = 0;
        for (MultipartPart item : fileList) {
            totalSizes += item.file.length();
        }
        // Clamped to 1 so a list of empty files never hands uploadPart a zero total.
        if (totalSizes <= 0) {
            totalSizes = 1;
        }

        listener.sendStartMessage();

        long processedSize = 0;
        for (MultipartPart item : fileList) {
            // Cancellation is checked only between files, not while one is uploading.
            if (isCancelled()) {
                listener.sendCancelMessage();
                return;
            }

            // processedSize is the byte count before this file. For example, files of 100 and 300
            // bytes get offsets 0 and 100 out of 400.
            UploadResult result = uploadPart(item, processedSize, totalSizes, listener);
            processedSize += item.file.length();

            // A null result keeps status 0 and is therefore treated as a failure below.
            int statusCode = 0;
            String message = null;
            if (null != result) {
                statusCode = result.status;
                message = result.failReason;

                uploadResults.add(result);
            }
            // Any non-200 status aborts the loop, and the results gathered so far are not sent.
            if (statusCode != HttpStatus.SC_OK) {
                listener.sendFailureMessage(statusCode, null, message == null ? null : message.getBytes(), null);
                listener.sendFinishMessage();
                return;
            }
        }

        // 请求地址匹配时直接返回已上传文件的地址，不再提交表单
        if (FileTypeUtils.matchesHost(request.getURI(), AsyncHttpOssLibFactory.getInstance().getFileUploadUrl())) {
            // Empty URLs are skipped and the rest are joined with ";", for example "u1;u2".
            List<String> urlList = new ArrayList<String>();
            for (UploadResult temp : uploadResults) {
                if (!TextUtils.isEmpty(temp.url)) {
                    urlList.add(temp.url);
                }
            }
            ApiResult dto = new ApiResult();
            dto.setOk(TextUtils.join(";", urlList));
            String response = new Gson().toJson(dto);
            listener.sendSuccessMessage(HttpStatus.SC_OK, null, response.getBytes());
            listener.sendFinishMessage();
            return;
        }

        // Reached only when every file uploaded with status 200; the parts go onto the original
        // entity before super.run sends it.
        addUploadInfo(uploadResults);

        super.run();
    }

    protected abstract UploadResult uploadPart(MultipartPart item, long bytesWritten, long totalSize, ResponseHandlerInterface listener);


}
