/*
 * Performs a blocking HTTP GET that returns the body as a UTF-8 string or null, and closes streams
 * without throwing.
 */
package com.talnodex.lib_map.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的HTTP GET和流关闭工具。
 */
public class HttpUtils {
    /**
     * 同步GET请求。
     *
     * @param url       地址
     * @param timeoutMs 连接和读取超时（毫秒）
     * @return 响应正文，失败时为null
     */
    public static String getWithTimeout(String url, int timeoutMs) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // Any status other than 200 yields null, so a caller cannot tell a server error from a
            // network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed and the connection released on every path, including the early
            // non-200 return.
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
