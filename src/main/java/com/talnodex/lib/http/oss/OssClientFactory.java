/*
 * Prepares object-storage access. It fetches temporary STS credentials from the configured token
 * URL, then turns them into a credential provider and a client. The client uses fixed timeouts,
 * concurrency and retry limits, and points at the endpoint of the current upload strategy.
 * createRequest is an overridable hook that lets subclasses supply their own AsyncHttpRequest.
 * requestStsToken returns its result through a ResultHolder filled by the response callback.
 */
package com.talnodex.lib.http.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.talnodex.lib.common.sync.ResultHolder;
import com.talnodex.lib.http.AsyncHttpOssLibFactory;
import com.talnodex.lib.http.oss.model.StsCredentials;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.TypedHttpClient;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public abstract class OssClientFactory {
    /**
     * The default hook returns a plain request with no upload behaviour added.
     */
    public AsyncHttpRequest createRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest construct, ResponseHandlerInterface listener) {
        return new AsyncHttpRequest(client, context, construct, listener);
    }

    /**
     * 上传获取临时授权
     *
     * @return sts信息
     */
    public StsCredentials requestStsToken(String fileName, boolean isImageFile) {
        // The success callback fills this holder, and its value is what the method returns at the
        // end. On failure, only a log line is written and the holder is never set.
        final ResultHolder<StsCredentials> holder = new ResultHolder<>();
        TypedHttpClient httpClient = AsyncHttpOssLibFactory.getInstance().getHttpClient();
        String url = AsyncHttpOssLibFactory.getInstance().getStsTokenUrl();

        RequestBuilder requestBuilder = RequestBuilder.create().put("fileName", fileName);
        if (isImageFile) {
            // The fileFlag parameter is added only for image files, and the cast selects the put
            // overload that takes an Object.
            requestBuilder.put("fileFlag", (Object) "1");
        }
        httpClient.post(url,
                requestBuilder.buildParams(),
                new ApiResponseHandler<StsCredentials>() {
                    @Override
                    protected void onSuccess(ApiResponse<StsCredentials> object, String rawJsonResponse) {
                        storeResult(object, rawJsonResponse);
                    }

                    protected void storeResult(ApiResponse<StsCredentials> data, String rawJsonResponse) {
                        // isSuccess is not consulted here; whatever getConvertedData yields is
                        // stored.
                        holder.set(data.getConvertedData());
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean connectionFailed, String rawJsonResponse) {
                        Logs.error("OssDownload", "getRequestParams , onFailure, statusCode=" + statusCode + ",rawJsonResponse=" + rawJsonResponse);

                    }
                });

        return holder.get();
    }

    public ClientConfiguration createClientConfiguration() {
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000); // 连接超时15秒
        config.setSocketTimeout(15 * 1000); // socket超时15秒
        config.setMaxConcurrentRequest(5); // 最大并发请求数5个
        config.setMaxErrorRetry(2); // 失败后最大重试次数2次
        return config;
    }

    public OSSStsTokenCredentialProvider createCredentialProvider(StsCredentials token) {
        // Maps the three STS fields, in order, onto the SDK provider.
        return new OSSStsTokenCredentialProvider(token.accessKeyId, token.accessKeySecret, token.securityToken);
    }

    public OSS createOssClient(StsCredentials token) {
        // getStrategyConfig may first refresh the policy over the network and returns null when no
        // policy is available, so this needs a loaded strategy to read the endpoint.
        return new OSSClient(AsyncHttpOssLibFactory.getInstance().getContext(), UploadStrategyManager.getInstance().getStrategyConfig().endPoint,
                createCredentialProvider(token), createClientConfiguration());
    }

}
