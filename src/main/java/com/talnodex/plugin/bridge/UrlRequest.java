/*
 * Holds a URL string that is read through a getter.
 */
package com.talnodex.plugin.bridge;

import android.text.TextUtils;

/**
 * Description : url请求参数
 *
 */

public class UrlRequest extends BaseRequest {
    String url;

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isValid() {
        // Valid only when the URL is non-empty.
        return !TextUtils.isEmpty(url);
    }
}
