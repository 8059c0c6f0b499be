/*
 * Adds an OSS image-processing parameter to Aliyun-hosted image URLs. A Builder gathers resize
 * fragments and a quality, and build() joins them as x-oss-process=image/resize,.../quality,q_N,
 * returning any other URL unchanged.
 */
package com.talnodex.lib.image.aliyun;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the image processing addresses of Aliyun OSS (x-oss-process=image/...).
 */
public class AliyunUrlUtils {

    public static boolean isAliyunUrl(String url) {
        String host = Uri.parse(url).getHost();
        // A string with no parsable host, such as a relative path, gives a null host and so counts
        // as not Aliyun.
        return host != null && host.endsWith(".aliyuncs.com");
    }

    public static Builder newBuilder(String url) {
        return new Builder(url);
    }

    public static Builder from(String url) {
        return new Builder(url);
    }

    public static class Builder {

        private final String url;
        private final StringBuilder resize = new StringBuilder();
        /**
         * -1 means no quality; 0 counts as set.
         */
        private int quality = -1;

        Builder(String url) {
            this.url = url;
        }

        public Builder resize(int width, int height) {
            // Each call appends, so calling resize twice repeats the w_ and h_ keys.
            resize.append(",w_").append(width).append(",h_").append(height);
            return this;
        }

        public Builder width(int width) {
            resize.append(",w_").append(width);
            return this;
        }

        public Builder withPrecision(int quality) {
            this.quality = quality;
            return this;
        }

        /**
         * A URL that is not on Aliyun, or asks for nothing, is returned unchanged.
         */
        public String build() {
            if (TextUtils.isEmpty(url) || !isAliyunUrl(url) || (resize.length() == 0 && quality < 0)) {
                return url;
            }
            StringBuilder process = new StringBuilder("image");
            if (resize.length() > 0) {
                // For example, resize(200, 100) with withPrecision(80) on a URL without a query
                // appends ?x-oss-process=image/resize,w_200,h_100/quality,q_80.
                process.append("/resize").append(resize);
            }
            if (quality >= 0) {
                process.append("/quality,q_").append(quality);
            }
            // Any ? already in the URL makes the parameter join with & instead.
            return url + (url.contains("?") ? "&" : "?") + "x-oss-process=" + process;
        }
    }
}
