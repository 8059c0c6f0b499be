/*
 * Pairs a list of image paths or URLs with a float ratio.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.util.CollectionUtils;

import java.util.List;

public class RatioRequest extends BaseRequest {
    public RatioParams params;

    @Override
    public boolean isValid() {
        // Needs a non-empty list and a ratio where 0 < ratio <= 1: 0.5 and 1 pass, while 0 (the
        // default) and 1.5 fail.
        return params != null && !CollectionUtils.isEmpty(params.url) && !(params.ratio > 1) && !(params.ratio <= 0);
    }

    public static class RatioParams {
        /**
         * 图片地址或url
         */
        public List<String> url;

        /**
         * 比例
         */
        public float ratio;
    }
}
