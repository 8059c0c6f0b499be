/*
 * Uploads each multipart file to OSS as its own object and reports combined progress to the
 * response handler. The constructor parses the policy's JSON strategy into an OssConfig. It also
 * sets the security-zone flag from the request query. For each part, the inherited flow calls the
 * four-argument uploadPart, which asks clientProvider for STS credentials and then runs the
 * credential-based overload. That overload picks the bucket and public URL, attaches an optional
 * server callback and starts an async put. It then blocks until the put finishes, so parts upload
 * one after another on the calling thread.
 */
package com.talnodex.lib.http.oss.impl;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.talnodex.log.Logs;
import com.talnodex.lib.http.AsyncHttpOssLibFactory;
import com.talnodex.lib.http.FileTypeUtils;
import com.talnodex.lib.http.oss.OssClientFactory;
import com.talnodex.lib.http.oss.OssUploadRequest;
import com.talnodex.lib.http.oss.model.MultipartPart;
import com.talnodex.lib.http.oss.model.OssConfig;
import com.talnodex.lib.http.oss.model.StsCredentials;
import com.talnodex.lib.http.oss.model.UploadPolicy;
import com.talnodex.lib.http.oss.model.UploadResult;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Upload any request that use multipart to aliyun OSS
 */
public class OssMultipartUploader extends OssUploadRequest {

    private static final String TAG = OssMultipartUploader.class.getSimpleName();
    private final boolean securityZone;
    private OssConfig config;
    private UploadPolicy policy;

    public OssMultipartUploader(AbstractHttpClient client, HttpContext context, HttpUriRequest request, ResponseHandlerInterface responseHandler, UploadPolicy policy, List<MultipartPart> parts, OssClientFactory provider) {
        super(client, context, request, responseHandler, parts);
        Gson gson = new Gson();
        this.policy = policy;
        // Dereferences policy, so a null policy fails here.
        config = gson.fromJson(policy.getStrategy(), OssConfig.class);
        String query = request.getURI().getQuery();
        // Substring match on the raw query; any query containing __upload_to_security_zone=true
        // enables it.
        securityZone = !TextUtils.isEmpty(query) && query.contains("__upload_to_security_zone=true");
        clientProvider = provider;
        OSSLog.enableLog();
    }

    /**
     * Assigned in the constructor; supplies OSS clients and STS tokens.
     */
    private final OssClientFactory clientProvider;

    /**
     * Synchronous: returns only after the put completes. offset is the byte count of earlier parts
     * and totalSize the sum over all parts, for overall progress.
     */
    protected UploadResult uploadPart(final StsCredentials sts, final MultipartPart part, final long offset, final long totalSize, final ResponseHandlerInterface rhi) {
        OSS client = clientProvider.createOssClient(sts);
        String objectKey = sts.objectKey;
        // OSS object keys must not start with a slash, so "/a/b.png" becomes "a/b.png".
        if (objectKey.startsWith("/")) {
            objectKey = objectKey.substring(1);
        }
        boolean isImages = FileTypeUtils.isImage(part.fileName);
        // Images always go to bucketName. Other files go to fileBucketName only in the security
        // zone, matching needsSecurityZone.
        String bucketName = isImages || !securityZone ? config.bucketName : config.fileBucketName;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, part.file.getAbsolutePath());

        Map<String, String> data = new HashMap<String, String>();
        data.put("entCode", AsyncHttpOssLibFactory.getInstance().getEntCode());
        data.put("uid", AsyncHttpOssLibFactory.getInstance().getUid());
        data.put("fileName", part.fileName);
        // Values starting with ${ are written unquoted into the callback body, so OSS fills in the
        // object size itself.
        data.put("fileSize", "${size}");

        // The returned URL uses the same image or security-zone rule as the bucket, for example
        // imgEndPoint + "/" + objectKey for an image.
        final String url = (isImages ? config.imgEndPoint :
                (securityZone ? config.authFileEndPoint : config.fileEndPoint))
                + "/" + objectKey;
        data.put("filePath", url);
        // Without a valid callback URL and host, the put is sent with no callback.
        if (config.isCallbackValid()) {
            Map<String, String> callback = new HashMap<String, String>();
            callback.put("callbackUrl", config.callbackUrl);
            callback.put("callbackHost", config.callbackHost);
            Map<String, String> var = new HashMap<String, String>();
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            boolean first = true;
            // Builds the JSON callback body. For example, uid 42 becomes "uid":${x:uid} with
            // custom variable x:uid=42, and fileSize becomes "fileSize":${size}. Key order follows
            // HashMap iteration and is unspecified.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();
                if (!first) {
                    sb.append(",");
                }
                if (!TextUtils.isEmpty(value) && value.startsWith("${")) {
                    sb.append(String.format("\"%s\":%s", key, value));
                } else {
                    sb.append(String.format("\"%s\":${x:%s}", key, key));
                    var.put("x:" + key, value);
                }
                first = false;
            }
            sb.append("}");
            callback.put("callbackBody", sb.toString());
            callback.put("callbackBodyType", "application/json");
            put.setCallbackParam(callback);
            put.setCallbackVars(var);
        }
        put.setProgressCallback(new OSSProgressCallback() {
            @Override
            public void onProgress(Object request, long currentSize, long totalSize) {
                reportProgress((PutObjectRequest) request, currentSize, totalSize);
            }

            public void reportProgress(PutObjectRequest request, long currentSize, long cellTotalSize) {
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + cellTotalSize);
                // Maps one part's progress onto the whole upload. With offset 1000, currentSize
                // 500 and totalSize 3000 this gives 50. A totalSize of zero would throw
                // ArithmeticException.
                int progress = (int) ((offset + currentSize) * 100 / totalSize);
                if (progress < 0) {
                    progress = 0;
                } else if (progress > 100) {
                    progress = 100;
                }
                rhi.sendProgressMessage(progress, 100);
            }
        });

        // The completion callbacks only log; the outcome is read from the task after waiting.
        OSSAsyncTask task = client.asyncPutObject(put, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                logSuccess((PutObjectRequest) request, (PutObjectResult) result);
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                logFailure((PutObjectRequest) request, clientException, serviceException);
            }

            public void logSuccess(PutObjectRequest request, PutObjectResult result) {
                Logs.debug(TAG, "UploadSuccess");
                String body = result.getServerCallbackReturnBody();
                Logs.debug(TAG, body);
            }

            public void logFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logs.error(TAG, "onFailure,errorCode=" + serviceException.getErrorCode() + ", requestId=" + serviceException.getRequestId()
                            + ", message=" + serviceException.getRawMessage());
                }
            }

        });
        // Blocks the calling thread until the put succeeds or fails.
        task.waitUntilFinished();
        UploadResult r = new UploadResult();
        try {
            // getResult rethrows the put's failure. In that case r keeps status 0 and no name,
            // fileName or url, so isOk is false.
            r.status = task.getResult().getStatusCode();
            r.name = part.fieldName;
            r.fileName = part.fileName;
            r.url = url;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    protected String buildSnapshot() {
        return policy.getSnapshot();
    }

    /**
     * Same rule as the bucket choice, so the STS token matches the bucket used.
     */
    private boolean needsSecurityZone(MultipartPart part) {
        return securityZone && !FileTypeUtils.isImage(part.fileName);
    }

    @Override
    protected UploadResult uploadPart(MultipartPart part, long offset, long totalSize, ResponseHandlerInterface rhi) {
        StsCredentials credentials = clientProvider.requestStsToken(part.fileName, needsSecurityZone(part));
        UploadResult r = null;
        if (credentials != null) {
            r = uploadPart(credentials, part, offset, totalSize, rhi);
        }
        return r;
    }
}
