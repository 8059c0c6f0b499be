/*
 * HTTP client built on AsyncHttpClient that adds headers to every outgoing request and can hand a
 * request to an OSS upload handler in place of the normal execution. The constructor swaps the
 * client's requestMap field for a synchronized RequestHandleMap and wraps the https hostname
 * verifier in a CdnHostnameVerifier. sendRequest adds headers before handing off to the parent,
 * and each request built by newAsyncHttpRequest decides when it runs, through
 * UploadStrategyManager, which path it takes.
 */
package com.talnodex.lib.http.request;

import com.talnodex.lib.common.utils.ReflectUtils;
import com.talnodex.lib.http.AsyncHttpOssLibFactory;
import com.talnodex.lib.http.UriHeaderAppender;
import com.talnodex.lib.http.oss.OssClientFactory;
import com.talnodex.lib.http.oss.UploadStrategyManager;
import com.talnodex.log.Logs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Collections;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 
 * HTTP请求客户端
 * 
 */
public class AppAsyncHttpClient extends AsyncHttpClient {

    private UriHeaderAppender headerAppender;

    public AppAsyncHttpClient() {
        // Runs first so the parent's own requestMap is set before it is replaced below; if the
        // field cannot be found, setField only prints the error.
        super();
        //增加设置Context的map
        ReflectUtils.setField(this, "requestMap", Collections.synchronizedMap(new RequestHandleMap()));

        SSLSocketFactory sslSocketFactory = (SSLSocketFactory) getHttpClient()
                .getConnectionManager().getSchemeRegistry().get("https").getSocketFactory();

        //获取sslSocket对应的HostnameVerify
        X509HostnameVerifier x509HostnameVerifier = sslSocketFactory.getHostnameVerifier();
        // The instanceof test keeps the verifier from being wrapped twice; the existing verifier
        // becomes the delegate.
        if (x509HostnameVerifier == null || !(x509HostnameVerifier instanceof CdnHostnameVerifier)) {
            sslSocketFactory.setHostnameVerifier(new CdnHostnameVerifier(sslSocketFactory.getHostnameVerifier()));
        }
    }

    protected void appendHeaders(HttpUriRequest request) {
        // A headerAppender set on this client takes precedence; otherwise the library-wide one
        // from AsyncHttpOssLibFactory is used, and with neither no headers are added.
        UriHeaderAppender uriHeaderAppender = this.headerAppender != null ? this.headerAppender
                : AsyncHttpOssLibFactory.getInstance().getHeaderAppender();
        if (uriHeaderAppender != null) {
            uriHeaderAppender.appendHeaders(request);
        }
    }

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
        ResponseHandlerInterface responseHandler, android.content.Context context) {
        //设置使用线程池
        responseHandler.setUsePoolThread(true);
        // Headers are added before the parent sends the request, since they must be on it when it
        // goes out.
        appendHeaders(uriRequest);
        return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
    }

    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
        String contentType, ResponseHandlerInterface responseHandler, android.content.Context context) {
        // each request its own context over the client's shared one: requests run side by side
        // (the sync's tasks), and each keeps its connection in its context while it runs
        return new AsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, responseHandler) {

            @Override
            public void run() {
                // Chosen on each run from the request itself; null means the normal HTTP path.
                OssClientFactory ossClientFactory = UploadStrategyManager.getInstance().createUploadHandler(uriRequest);
                if (ossClientFactory == null) {
                    try {
                        super.run();
                    } catch (Exception e) {
                        // Exceptions from the normal path are logged under AsyncHttpClient, with
                        // UnKnow when there is no message, and not rethrown.
                        Logs.error("AsyncHttpClient", e.getMessage() == null ? "UnKnow" : e.getMessage());
                    }
                } else {
                    // The upload request also gets its own fresh context over the client's shared
                    // one.
                    AsyncHttpRequest ossHttpRequest = ossClientFactory.createRequest(client, new BasicHttpContext(httpContext), uriRequest,
                            responseHandler);
                    ossHttpRequest.run();
                }
            }
        };
    }
}
